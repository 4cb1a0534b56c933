package com.app.newziyou.aebn;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One fillable area of a picture: its id and the colour it has in the region map.
 * JSON: {"identify":..,"areaColor":[r,g,b,a]}; areaColorARGB is computed after loading.
 */
@Keep
public class AreaColorRegion implements Serializable {
    public int identify;
    public int[] areaColor;
    /**
     * Not part of the JSON. It stays 0 until setAreaColorARGB is called after loading.
     */
    public int areaColorARGB;

    public void setAreaColorARGB(int areaColorARGB) {
        this.areaColorARGB = areaColorARGB;
    }
}
