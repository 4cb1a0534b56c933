package com.app.newziyou.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One user-created work entry, keyed by the material id it was drawn from.
 */
@Keep
public class UserCreateInfo implements Serializable {
    public int hadDrawId;

    public UserCreateInfo() {
    }
}
