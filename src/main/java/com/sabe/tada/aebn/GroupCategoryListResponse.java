package com.sabe.tada.aebn;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * Reply of the group API: {"data":{"lanleZoChildrenGroupDTOList":[...]}}.
 */
@Keep
public class GroupCategoryListResponse {
    public Child data;

    @Keep
    public static class Child {
        public ArrayList<GroupCategory> lanleZoChildrenGroupDTOList;
    }
}
