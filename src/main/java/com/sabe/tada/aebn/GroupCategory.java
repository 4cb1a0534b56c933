package com.sabe.tada.aebn;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A category holding child groups (id 723 = featured albums).
 */
@Keep
public class GroupCategory implements Serializable {
    public int id;
    public ArrayList<GroupInfo> lanleZoChildrenGroupDTOList;
}
