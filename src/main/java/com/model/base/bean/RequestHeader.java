package com.model.base.bean;

/**
 * Header sent with the login request.
 */
public class RequestHeader {
    public String url;
    public String appid;
    public String chnl;
    public String lang;
    public String ver;
    public String aesIV;
    public String aesKey;
    public int newencrypt;
}
