package com.sabe.tada.aebn;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * Reply of the material list APIs: {"data":{"materialInfoDTOList":[...]}}.
 */
@Keep
public class MaterialListResponse {
    /**
     * Field names must stay equal to the JSON keys of the reply.
     */
    public Child data;

    @Keep
    public static class Child {
        public ArrayList<Material> materialInfoDTOList;
    }
}
