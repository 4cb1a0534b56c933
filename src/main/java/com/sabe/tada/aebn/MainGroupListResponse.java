package com.sabe.tada.aebn;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * Reply of the main group API: {"data":{"lanleZoMainGroupDTOList":[...]}}.
 */
@Keep
public class MainGroupListResponse {
    public Child data;

    @Keep
    public static class Child {
        public ArrayList<GroupInfo> lanleZoMainGroupDTOList;
    }
}
