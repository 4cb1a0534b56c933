package com.sabe.tada.aebn;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group (album) of materials.
 */
@Keep
public class GroupInfo implements Serializable {
    public int id;
    public String groupName;
    public String groupMaterialImg;
    /** JSON text, parsed into extendEntity by LanleZoManager.indexGroups */
    public String extendJson;
    public transient GroupExtendInfo extendEntity;
    public ArrayList<Material> materialInfoDOList;
}
