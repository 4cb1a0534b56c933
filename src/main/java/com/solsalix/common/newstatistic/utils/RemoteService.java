package com.solsalix.common.newstatistic.utils;

import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;

/**
 * Sends one payload to a server and returns its answer; implemented by the callers
 * (StatisticHelper) over Volley.
 */
public interface RemoteService {

    /**
     * @param url   address to post to
     * @param data  payload (JSON text)
     * @param debug whether the SDK runs in debug mode
     * @param sslSocketFactory optional socket factory, may be null
     * @return the normalised answer
     * @throws ServiceUnavailableException when the server did not accept the payload
     */
    String sendPayload(String url, String data, boolean debug, SSLSocketFactory sslSocketFactory)
            throws IOException, JSONException, ServiceUnavailableException;

    /**
     * Declared inside the interface, so it is implicitly public and static. NDAnalyticsSDK.send
     * catches it like any other failure and keeps the batch.
     */
    class ServiceUnavailableException extends Exception {
        public ServiceUnavailableException(String message) {
            super(message);
        }
    }
}
