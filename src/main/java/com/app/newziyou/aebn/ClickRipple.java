/*
 * Serializable holder of public fields that links a ColorStackItem and an AreaColorRegion with
 * timing, a center point and a radius, and has no behavior.
 */
package com.app.newziyou.aebn;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ClickRipple implements Serializable {
    public ColorStackItem colorStackItem;
    public long startTime;
    public long endTime;
    public long duration;
    public float[] centerPoint;
    public double r;
    public AreaColorRegion selectItemBean;
}
