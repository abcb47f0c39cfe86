/*
 * Performs a blocking HTTP GET with HttpURLConnection and returns the whole response body decoded
 * as UTF-8. Any exception, from a bad URL through a timeout to a failed read, is logged and turned
 * into an empty string, so callers cannot tell an empty body from a failure.
 */
package com.pb.asianpayrecharge.test;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a GET to the server and returns the body, or "" when the request fails.
 */
public class NetworkPath {
    private static final String TAG = NetworkPath.class.getSimpleName();

    public String UniversalURL(String reqUrl) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("GET");
            // Each limit is 15 seconds. The read timeout applies to each blocking read, not to the
            // whole body, so a slow but steady response can take longer.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // For an HTTP status of 400 or more, HttpURLConnection throws here, so error pages
            // also come back as "".
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The bytes are decoded only after the whole body is read, so a multi-byte character
            // split across two reads is not broken.
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "UniversalURL: " + e);
            return "";
        }
    }
}
