package com.sabe.tada.aebn;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One picture (material) as served by the content API and bundled json assets.
 */
@Keep
public class Material implements Serializable {
    public int id;
    public String materialName;
    public String materialLabel;
    public boolean isWallpaper;
    /** 资源包 zip 的相对地址 */
    public String sourceUrl;
    /** 封面图 */
    public String sourceImg;
    /** 0 免费, 1 付费, 2 广告, 3 钻石 */
    public int unlockType;
    public int unlockNumber;
    public int pushDay;
    public String author;
}
