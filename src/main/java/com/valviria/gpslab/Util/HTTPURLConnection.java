/*
 * Sends one form POST to a server and returns the reply's text as a single string. ServerData
 * encodes every map entry as key=value, joins the pairs with '&', and writes the result as UTF-8.
 * It reads the body only when the status is HTTP 200; any other status gives an empty string. Any
 * exception is logged and also gives an empty string, so a caller cannot tell a failed request
 * from an empty reply.
 */
package com.valviria.gpslab.Util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class HTTPURLConnection {

    /**
     * POSTs the params form-encoded to path and returns the reply's body, or "" when the request
     * fails.
     */
    public String ServerData(String path, HashMap<String, String> params) {
        StringBuilder response = new StringBuilder();
        try {
            StringBuilder form = new StringBuilder();
            // The pairs follow the HashMap's iteration order, so the order of fields in the body
            // is not fixed.
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8));
                String line;
                // readLine drops the line breaks, so a reply of several lines comes back with its
                // lines run together.
                while ((line = br.readLine()) != null) {
                    response.append(line);
                }
                br.close();
            }
            conn.disconnect();
        } catch (Exception e) {
            Log.e("HTTPURLConnection", "ServerData " + path, e);
            return "";
        }
        return response.toString();
    }
}
