package com.cytenor.anterroom.contacts;

import android.widget.EditText;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.main.activity.LoginActivity;
import com.cytenor.anterroom.main.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A second user acting from another phone: registered and logged in on the stand-in, calling its HTTP API. */
final class OtherPhone {
    private final Host host;
    final String phone, id, token, txUserId;

    OtherPhone(Host host, String phone) throws IOException, JSONException {
        this.host = host;
        this.phone = phone;
        host.registerUser(phone, "secret2");
        JSONObject user = (JSONObject) call(host, "UserService/loginByAccount_2",
                new JSONObject().put("account", phone).put("password", "secret2"));
        id = user.getString("Id");
        token = user.getString("Token");
        txUserId = user.getString("TXUserId");
    }

    /** This user asks the other for friendship and the other accepts, both from their phones. */
    void befriend(OtherPhone other) throws IOException, JSONException {
        call("VerifyApplyService/sendVerifyApply", new JSONObject().put("applyType", 1).put("senderPeerId", id)
                .put("senderPeerTXId", txUserId).put("receivePeerId", other.id).put("receivePeerTXId", other.txUserId).put("message", ""));
        String applyId = ((org.json.JSONArray) other.call("VerifyApplyService/getVerifyApply", new JSONObject())).getJSONObject(0).getString("Id");
        other.call("VerifyApplyService/receiveVerifyApply", new JSONObject().put("verifyApplyId", applyId).put("state", 1));
    }

    /** Calls a service as this phone's user (token and userId added) and gives the reply's Data. */
    Object call(String method, JSONObject params) throws IOException, JSONException {
        return call(host, method, params.put("token", token).put("userId", id));
    }

    static Object call(Host host, String method, JSONObject params) throws IOException, JSONException {
        HttpURLConnection c = (HttpURLConnection) new URL(host.server.rootPath() + method).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(params.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) text.write(buffer, 0, n);
        }
        JSONObject reply = new JSONObject(text.toString("UTF-8"));
        if (reply.getInt("Code") != 0) throw new IOException(method + ": " + reply);
        return reply.get("Data");
    }

    /** Hands the result a finished screen set back to the screen that started it for a result, as Android does. */
    static void returnResult(android.app.Activity from, android.app.Activity to) {
        org.robolectric.shadows.ShadowActivity finished = org.robolectric.Shadows.shadowOf(from);
        org.robolectric.Shadows.shadowOf(to).receiveResult(from.getIntent(), finished.getResultCode(), finished.getResultIntent());
    }

    /** Taps the item with this text in the dialog shown last (an ActionSheetDialog). */
    static void tapDialogItem(String text) {
        android.view.View item = find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (item == null) throw new AssertionError("no item " + text);
        item.performClick();
    }

    private static android.view.View find(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Confirms the alert dialog shown last. */
    static void confirm() {
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
    }

    /** Logs a user already registered in on the app's login screen, up to the home screen. */
    static MainActivity logIn(Host host, String phone, String password) {
        host.launch();
        LoginActivity login = host.waitFor(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_account)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.onLogin(null);
        return host.waitFor(MainActivity.class);
    }
}
