package com.app.newziyou.aebn;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * A loose-powder brush: its shape asset and three icon resources (selected, normal, cover).
 */
@Keep
public class PowderItem implements Serializable {
    public String name;
    public String assetsPath;
    public int iconSelectRID;
    public int iconNormalRID;
    public int iconCoverRID;

    public PowderItem(String name, String assetsPath, int iconSelectRID, int iconNormalRID, int iconCoverRID) {
        this.name = name;
        this.assetsPath = assetsPath;
        this.iconSelectRID = iconSelectRID;
        this.iconNormalRID = iconNormalRID;
        this.iconCoverRID = iconCoverRID;
    }
}
