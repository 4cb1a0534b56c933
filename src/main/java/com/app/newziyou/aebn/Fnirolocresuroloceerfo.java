package com.app.newziyou.aebn;

import androidx.annotation.Keep;

import com.sabe.tada.aebn.Titnelairetamy;

import java.io.Serializable;
import java.util.LinkedList;

@Keep
public class Fnirolocresuroloceerfo implements Serializable {
    public int totalPlayTime;
    public int paintStartCount;
    public boolean hadDrawed;
    public int hadDrawId;
    public long genaraTime;
    public Titnelairetamy materialEntity;
    public LinkedList<Etikcatsrolocm> colorStackItems;
    public long updateTime;
    public String ColorDrawId;
}
