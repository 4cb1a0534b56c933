package com.model.base.bean;

/**
 * Login result handed back by the LoginApi; null means the login failed.
 */
public class LoginBean {
}
