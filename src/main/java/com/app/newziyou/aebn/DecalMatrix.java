/*
 * Serializable holder for a decal placement, filled and read only through its setters and getters.
 * The values array is kept and returned as the same object, so a caller's later changes to it show
 * here.
 */
package com.app.newziyou.aebn;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * A decal's placement: view size and the 9 values of its android.graphics.Matrix.
 */
@Keep
public class DecalMatrix implements Serializable {
    private int w;
    private int h;
    private float[] values;

    public DecalMatrix() {
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    public float[] getValues() {
        return values;
    }

    public void setW(int w) {
        this.w = w;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setValues(float[] values) {
        this.values = values;
    }
}
