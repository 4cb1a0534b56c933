package com.app.newziyou.aebn;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * A seal (stamp) shape from json/seal_types.json; hadChoosed marks the selected one.
 */
@Keep
public class PenItem implements Serializable {
    public String sealShapePath;
    public String sealSmallIconePath;
    public boolean hadChoosed;
}
