/* Stand-in for com.sdk.com.ComAppEnv, the app's native (JNI) helper library, which no registry
 * serves. jniComCall op "5" is the payload encoding of ENCODE_DATA (Md5Utils.nativeEncode,
 * AnalyticsService.encode): here the URL-safe Base64 (no line breaks) of the UTF-8 text, which
 * goes into a URL query as it is and which the stand-in server (standin.StandInServer) reverses.
 * Other ops return the data unchanged. */
package com.sdk.com;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class ComAppEnv {

    private static ComAppEnv instance;

    public static synchronized ComAppEnv getComAppEnv() {
        if (instance == null) {
            instance = new ComAppEnv();
        }
        return instance;
    }

    public String jniComCall(String op, String data) {
        if ("5".equals(op) && data != null) {
            return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        }
        return data;
    }
}
