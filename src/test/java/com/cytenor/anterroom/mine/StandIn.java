package com.cytenor.anterroom.mine;

import com.cytenor.anterroom.Host;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Asks the stand-in what it now answers, as the app's next call (or another phone) would. */
final class StandIn {
    private StandIn() {
    }

    static JSONObject call(Host host, String method, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(host.server.rootPath() + method).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) reply.write(buffer, 0, n);
            return new JSONObject(reply.toString("UTF-8"));
        }
    }

    /** The user's row as the stand-in holds it now. */
    static JSONObject user(Host host, String userId) throws Exception {
        return call(host, "UserService/getUserInfo", "{\"userId\":\"" + userId + "\"}").getJSONArray("Data").getJSONObject(0);
    }
}
