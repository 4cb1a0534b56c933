package com.app.newziyou.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The local user; its id scopes all per-user stores (stored as JSON {"userId":...}).
 */
@Keep
public class UserInfo implements Serializable {
    private String userId;

    public UserInfo() {
    }

    public UserInfo(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
