/*
 * Serializable container that holds a list of BeautifyItem decals, a list of DecalMatrix entries
 * and a colorUid. The setters keep the caller's list references rather than copies, so changes the
 * caller later makes to those lists show through the getters.
 */
package com.app.newziyou.aebn;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class DecalDesign implements Serializable {

    private ArrayList<BeautifyItem> decals;
    private ArrayList<DecalMatrix> matrixs;

    private String colorUid;

    public String getColorUid() {
        return colorUid;
    }

    public ArrayList<BeautifyItem> getDecals() {
        return decals;
    }

    public ArrayList<DecalMatrix> getMatrixs() {
        return matrixs;
    }

    public void setColorUid(String colorUid) {
        this.colorUid = colorUid;
    }

    public void setDecals(ArrayList<BeautifyItem> decals) {
        this.decals = decals;
    }

    public void setMatrixs(ArrayList<DecalMatrix> matrixs) {
        this.matrixs = matrixs;
    }
}
