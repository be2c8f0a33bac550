/*
 * Fetches a URL with a plain HTTP GET through Apache HttpClient and hands back the response body
 * as a stream, or null when the request fails.
 */
package com.ixdera.share.activity.network;

import com.ixdera.util.DebugLog;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Loads HTTP responses as input streams.
 */
public class HttpStreamLoader {

    private static String TAG = "NetWork";

    /**
     * Get http input stream
     *
     * @param url The url.
     * @return The inputStream, null for network exception.
     */
    public static InputStream getInputStream(String url) {

        DebugLog.debug(TAG, "get http input:" + url);
        InputStream stream = null;
        try {
            HttpGet getRequest = new HttpGet(url);
            // A new DefaultHttpClient with its default settings is created on each call; nothing
            // is shared between calls.
            HttpClient client = new DefaultHttpClient();
            HttpResponse getResponse = client.execute(getRequest);
            final HttpEntity getResponseEntity = getResponse.getEntity();
            // BufferedHttpEntity copies the whole body into memory when the entity is not already
            // repeatable, so large responses are held entirely in memory.
            BufferedHttpEntity bufferedEntity = new BufferedHttpEntity(getResponseEntity);
            stream = bufferedEntity.getContent();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stream;
    }

}
