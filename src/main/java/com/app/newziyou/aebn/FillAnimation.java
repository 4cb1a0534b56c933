/*
 * Serializable state for one fill animation: a maximum radius, start, end and progress times, the
 * click point, the target stack item and region, and a selection listener. The constructors set
 * the radius, the point, both, or neither. Every setter returns this, so calls can be chained, for
 * example new FillAnimation(r, p).setColorStackItem(item).setEndTime(t). startTime has no setter
 * and is assigned directly.
 */
package com.app.newziyou.aebn;

import android.graphics.PointF;

import androidx.annotation.Keep;

import app.gl.filter.SelectionListener;

import java.io.Serializable;

@Keep
public class FillAnimation implements Serializable {

    public float maxRadius;
    public long startTime;
    public long endTime;
    public PointF clickPointf;

    public ColorStackItem colorStackItem;
    public SelectionListener selectionListener;
    public long progressTime;
    public AreaColorRegion touchPositionBean;

    /**
     * Sets only the radius; clickPointf stays null until setClickPointf is called.
     */
    public FillAnimation(float maxRadius) {
        this.maxRadius = maxRadius;
    }

    public FillAnimation(PointF clickPointf) {
        this.clickPointf = clickPointf;
    }

    public FillAnimation(float maxRadius, PointF clickPointf) {
        this.maxRadius = maxRadius;
        this.clickPointf = clickPointf;
    }

    public AreaColorRegion getAreaColorRegion() {
        return touchPositionBean;
    }

    public ColorStackItem getColorStackItem() {
        return colorStackItem;
    }

    /**
     * The region is stored in the field touchPositionBean, which getAreaColorRegion returns.
     */
    public FillAnimation setAreaColorRegion(AreaColorRegion touchPositionBean) {
        this.touchPositionBean = touchPositionBean;
        return this;
    }

    public FillAnimation setClickPointf(PointF clickPointf) {
        this.clickPointf = clickPointf;
        return this;
    }

    public FillAnimation setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public FillAnimation setColorStackItem( ColorStackItem colorStackItem) {
        this.colorStackItem = colorStackItem;
        return this;
    }

    public FillAnimation setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
        return this;
    }

    public FillAnimation setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
        return this;
    }

    public FillAnimation setProgressTime(long progressTime) {
        this.progressTime = progressTime;
        return this;
    }

    /**
     * Leaves every field at its default: numbers 0 and references null.
     */
    public FillAnimation() {

    }
}
