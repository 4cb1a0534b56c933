package com.sabe.tada.aebn;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Parsed extendJson of a group.
 */
@Keep
public class GroupExtendInfo implements Serializable {
    public String groupNameLanguageKey;
    public String introduction;
    public String introductionLanguageKey;
}
