/*
 * Serializable record of public fields for one drawing: play time, counters, timestamps, a
 * material and the fill history as a LinkedList of ColorStackItem.
 */
package com.app.newziyou.aebn;

import androidx.annotation.Keep;

import com.sabe.tada.aebn.Material;

import java.io.Serializable;
import java.util.LinkedList;

@Keep
public class DrawRecord implements Serializable {
    public int totalPlayTime;
    public int paintStartCount;
    public boolean hadDrawed;
    public int hadDrawId;
    public long genaraTime;
    public Material materialEntity;
    public LinkedList<ColorStackItem> colorStackItems;
    public long updateTime;
    public String ColorDrawId;
}
