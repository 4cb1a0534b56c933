/*
 * Lazy singleton that forwards each of three sticker requests to BeautifyRepository. The caller's
 * callback is passed through unchanged, so the results and their timing come from that repository.
 */
package app.data;

import app.plugin.api.DataCallback;

import com.app.newziyou.aebn.BeautifyItem;

import java.util.ArrayList;

public class BorderProvider {
    public static BorderProvider instance;

    /**
     * Creates the instance on the first call, checking for null again inside the class lock.
     */
    public static BorderProvider getInstance() {
        if (instance == null) {
            synchronized (BorderProvider.class) {
                if (instance == null) {
                    instance = new BorderProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Fetch the jewelry stickers (DIY tab 1).
     */
    public void fetchJewelryStickers(final DataCallback<ArrayList<BeautifyItem>> callback) {
        BeautifyRepository.getInstance().loadDecalShouShi(callback);
    }








    /**
     * The goods stickers (DIY tab 2).
     */
    public void fetchGoodsStickers(DataCallback<ArrayList<BeautifyItem>> callback) {
        BeautifyRepository.getInstance().loadDecalWuPing(callback);
    }


    /**
     * The decoration stickers (DIY tab 3).
     */
    public void fetchDecorationStickers(DataCallback<ArrayList<BeautifyItem>> callback) {
        BeautifyRepository.getInstance().loadDecalZhuangShi(callback);
    }
}
