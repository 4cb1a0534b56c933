/*
 * Serializable record of one fill step: colors, a vertical range, ids and the selected color. The
 * uid is set only by the constructor, and the transient anInt is reset to 0 after deserialization.
 */
package com.app.newziyou.aebn;

import androidx.annotation.Keep;

import com.app.newziyou.aebn.cipk.ColorGroup;

import java.io.Serializable;

@Keep
public class ColorStackItem implements Serializable {

    public int maskColor;   //填充颜色
    public int drawColor;   //填充完成后需要绘制底色
    public float[] verticalRange;  //填充区域的纵向相交的范围

    public int touchPositionBeanId;
    public String uid;

    public ColorGroup.ColorInfoItemBean currentSelectColor;
    public transient int anInt;
    public ColorStackItem(String uid) {
        this.uid = uid;
    }
}
