/*
 * Returns the draw record list straight from the FreeColorRepository singleton, without caching or
 * filtering anything here.
 */
package app.session;

import android.os.Parcelable;

import app.data.FreeColorRepository;

import com.app.newziyou.aebn.DrawRecord;

import java.util.ArrayList;

/**
 * 本地记录加载器
 *
 * 职责：
 * - 通过 FreeColorRepository 获取设计记录列表
 */
public class LocalRecordSource {

    public Parcelable parcel;

    /**
     * 获取本地设计列表
     */
    public ArrayList<DrawRecord> getLocalRecords() {
        return FreeColorRepository.getInstance().getDraws();
    }
}
