/*
 * Blocking HTTP client built on HttpURLConnection: perform turns a Request's url and non-null
 * public fields into a UTF-8 form string, and send puts that string on the url for GET or in the
 * body for POST. Android refuses network calls on the main thread, which is why NetTask runs it in
 * the background. A body comes back only for status 200; any other status and any network failure
 * surface as an IOException.
 */
package com.dralato.release.net;

import com.dralato.release.api.Url;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpEngine {

    public enum Method {
        GET, POST
    }

    /**
     * Sends the request and returns the body of a 200 answer; any other answer throws.
     */
    public static String perform(Request request) throws IOException {
        String url = request.getUrl();
        if (!url.startsWith("http")) {
            url = Url.BASE_URL + url;
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
            // The separator goes only between pairs, so the result reads "a=1&b=2" with no leading
            // or trailing &. Pair order follows the HashMap and is not fixed.
            if (query.length() > 0) {
                query.append('&');
            }
            // Key and value are both form-encoded, so a space becomes + and & or = inside a value
            // is escaped.
            query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        // The answer bytes are decoded as UTF-8, whatever charset the server declares.
        return new String(send(url, request.getMethod() == Method.POST, query.toString()), "UTF-8");
    }

    /**
     * Sends form as a GET's query or a POST's body, and returns the body of a 200 answer; any
     * other answer throws.
     */
    public static byte[] send(String url, boolean post, String form) throws IOException {
        // An empty form adds nothing, so a GET with no fields keeps its url; a url that already
        // has a query gets & instead of a second ?.
        if (!post && form.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 15 000 ms to connect, and again for each read.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (post) {
                connection.setRequestMethod("POST");
                // Output has to be enabled before getOutputStream, or that call fails.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            // For a GET this call is what sends the request.
            int code = connection.getResponseCode();
            // Even 201 or 204 counts as a failure here; the message carries the code and the url
            // for the log.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Loops until read returns -1, copying 8 KB at a time into the growing body.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toByteArray();
        } finally {
            // Runs on success and on throw, so the connection is released either way.
            connection.disconnect();
        }
    }
}
