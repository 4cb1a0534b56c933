package com.app.newziyou.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * A pen preset (PenPresets): brush texture asset, size scale, stamp spacing and its sound.
 */
@Keep
public class PenItem implements Serializable {
    public String name;
    public int type;
    public String assetsGlPath;
    public float sizeScale;
    public int pixInterval;
    public int pixIntervalRandom;
    public int rawResource;

    public PenItem(String name, int type, String assetsGlPath, float sizeScale, int pixInterval, int pixIntervalRandom, int rawResource) {
        this.name = name;
        this.type = type;
        this.assetsGlPath = assetsGlPath;
        this.sizeScale = sizeScale;
        this.pixInterval = pixInterval;
        this.pixIntervalRandom = pixIntervalRandom;
        this.rawResource = rawResource;
    }
}
