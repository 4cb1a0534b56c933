package com.app.newziyou.aebn;

import android.graphics.PointF;

import androidx.annotation.Keep;

import app.gl.filter.SelectionListener;

import java.io.Serializable;

@Keep
public class Titnetniaphtoomsy implements Serializable {

    public float maxRadius;
    public long startTime;
    public long endTime;
    public PointF clickPointf;

    public ColorStackItem colorStackItem;
    public SelectionListener freeColorBaseGLCallback;
    public long progressTime;
    public AreaColorRegion touchPositionBean;

    public Titnetniaphtoomsy(float maxRadius) {
        this.maxRadius = maxRadius;
    }

    public Titnetniaphtoomsy(PointF clickPointf) {
        this.clickPointf = clickPointf;
    }

    public Titnetniaphtoomsy(float maxRadius, PointF clickPointf) {
        this.maxRadius = maxRadius;
        this.clickPointf = clickPointf;
    }

    public AreaColorRegion getAreaColorRegion() {
        return touchPositionBean;
    }

    public ColorStackItem getColorStackItem() {
        return colorStackItem;
    }

    public Titnetniaphtoomsy setAreaColorRegion(AreaColorRegion touchPositionBean) {
        this.touchPositionBean = touchPositionBean;
        return this;
    }

    public Titnetniaphtoomsy setClickPointf(PointF clickPointf) {
        this.clickPointf = clickPointf;
        return this;
    }

    public Titnetniaphtoomsy setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public Titnetniaphtoomsy setColorStackItem( ColorStackItem colorStackItem) {
        this.colorStackItem = colorStackItem;
        return this;
    }

    public Titnetniaphtoomsy setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
        return this;
    }

    public Titnetniaphtoomsy setNumberColorActionCallback(SelectionListener freeColorBaseGLCallback) {
        this.freeColorBaseGLCallback = freeColorBaseGLCallback;
        return this;
    }

    public Titnetniaphtoomsy setProgressTime(long progressTime) {
        this.progressTime = progressTime;
        return this;
    }

    public Titnetniaphtoomsy() {

    }
}
