package com.cytenor.anterroom.communicate;

import com.cytenor.anterroom.Host;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Another user's phone: a registered user who calls the stand-in's services and sends IM messages as itself. */
class OtherPhone {
    final JSONObject user;
    private final Host host;

    OtherPhone(Host host, String mobilePhone) throws Exception {
        this.host = host;
        host.registerUser(mobilePhone, "secret1");
        user = ((JSONArray) call(host, "UserService/getUserInfoAndSpaceByConditions",
                new JSONObject().put("conditions", "u.MobilePhone='" + mobilePhone + "'"))).getJSONObject(0);
    }

    String id() throws JSONException {
        return user.getString("Id");
    }

    String txId() throws JSONException {
        return user.getString("TXUserId");
    }

    /** Calls a service as this user. */
    Object call(String method, JSONObject params) throws Exception {
        return call(host, method, params.put("userId", id()));
    }

    /** Sends a text message through the IM server as this user. */
    void sendText(TIMConversationType type, String peer, String text) throws JSONException {
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        TIMManager.getInstance().sendAs(txId(), type, peer, msg);
    }

    static Object call(Host host, String method, JSONObject params) throws IOException, JSONException {
        HttpURLConnection c = (HttpURLConnection) new URL(host.server.rootPath() + method).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(params.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) reply.write(buffer, 0, n);
        }
        JSONObject answer = new JSONObject(reply.toString("UTF-8"));
        if (answer.getInt("Code") != 0) throw new IOException(method + ": " + answer);
        return answer.get("Data");
    }
}
