/*
 * Sends plain HTTP requests to the local server that TestMedia.server() starts, as another device
 * would, and returns each reply body parsed as JSON. Both get and post go through call, which
 * first makes sure the server is up, writes a form-encoded body only for POST, then reads the
 * whole reply. Any failure, including an error status that makes getInputStream throw, comes back
 * as an IllegalStateException naming the method and path.
 */
package mobi.ixvaren.app.ffeditor;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Plain HTTP to the server stand-in from a test, as another device would call it. */
public final class ServerCalls {
    public static final String HOST = "http://api.appserver.example:" + TestMedia.SERVER_PORT;

    private ServerCalls() {
    }

    /** GET path on the stand-in; the body parsed as JSON. */
    public static JsonElement get(String path) {
        return call("GET", path, null);
    }

    /** POST the form (name, value, name, value…) to path; the body parsed as JSON. */
    public static JsonElement post(String path, String... form) {
        StringBuilder body = new StringBuilder();
        try {
            for (int i = 0; i < form.length; i += 2) {
                // Pairs are read two at a time and only values are URL-encoded, so ("q", "a b")
                // yields q=a+b; an odd count makes form[i + 1] throw, rewrapped below.
                body.append(i > 0 ? "&" : "").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return call("POST", path, body.toString());
    }

    private static JsonElement call(String method, String path, String body) {
        // Starting the server here lets a test call this first; server() returns at once when the
        // port already answers.
        TestMedia.server();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(HOST + path).openConnection();
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                in.transferTo(bytes);
            }
            return JsonParser.parseString(bytes.toString("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(method + " " + path, e);
        }
    }
}
