/*
 * A one-shot HTTP client: callers add name/value pairs, call execute, then read getResponse.
 * execute builds the query from the pairs in the order they were added, opens the URL, reads the
 * whole body as UTF-8 and stores it. getResponse stays null until an execute has succeeded.
 */
package com.quaranor.daily.english.sikhe.vs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Collects request parameters, sends them as a URL-encoded GET query and keeps the response body.
 */
public class RestClient {

    private final String url;
    /**
     * The pairs are kept in a list, so duplicate names are all sent, in the order added.
     */
    private final ArrayList<String[]> params = new ArrayList<>();
    private String response;

    public RestClient(String url) {
        this.url = url;
    }

    public void addParam(String name, String value) {
        params.add(new String[]{name, value});
    }

    /**
     * requestMethod 0 is GET, the only method that the app sends. Network and HTTP errors are
     * thrown to the caller.
     */
    public void execute(int requestMethod) throws Exception {
        StringBuilder query = new StringBuilder();
        for (String[] param : params) {
            // The first pair gets '?' and later ones '&'. For example, (q, "a b") followed by (n,
            // "1") gives ?q=a+b&n=1, because URLEncoder turns spaces into '+'.
            query.append(query.length() == 0 ? "?" : "&")
                    .append(URLEncoder.encode(param[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(param[1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
        try {
            // Both the connect and the read time out after 60 seconds and raise an exception to
            // the caller.
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((length = input.read(buffer)) > 0) {
                body.write(buffer, 0, length);
            }
            input.close();
            response = body.toString("UTF-8");
        } finally {
            // disconnect runs on success and on failure alike. If execute throws, response keeps
            // its earlier value.
            connection.disconnect();
        }
    }

    public String getResponse() {
        return response;
    }
}
