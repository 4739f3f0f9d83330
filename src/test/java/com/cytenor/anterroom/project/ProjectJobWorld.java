package com.cytenor.anterroom.project;

import android.widget.EditText;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.main.activity.LoginActivity;
import com.cytenor.anterroom.main.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * What the project jobs need around them before they start: users who have a project with members, made on the
 * stand-in the way their own phones would, and the app's own login for a user registered that way.
 */
class ProjectJobWorld {
    private final Host host;
    /** The work group of the last project made. */
    String workGroupId;

    ProjectJobWorld(Host host) {
        this.host = host;
    }

    /** Registers a user and logs in on the stand-in as that user's phone would: {userId, token}. */
    String[] phone(String mobilePhone) throws Exception {
        host.registerUser(mobilePhone, "secret1");
        JSONObject user = (JSONObject) post("UserService/loginByAccount_2", new JSONObject().put("account", mobilePhone).put("password", "secret1"));
        return new String[]{user.getString("Id"), user.getString("Token")};
    }

    /** A project the owner creates on the stand-in, with the other users added to its work group; its id. */
    String project(String[] owner, String name, String[]... members) throws Exception {
        JSONObject project = ((JSONArray) post("ProjectService/createProject", auth(owner).put("row", new JSONObject().put("Name", name)))).getJSONObject(0);
        String id = project.getString("Id");
        JSONArray groups = (JSONArray) post("ProjectGroupService/getProjectGroups", auth(owner).put("projectId", id));
        for (int i = 0; i < groups.length(); i++) {
            if (!"2".equals(groups.getJSONObject(i).optString("InnerCode"))) continue;
            workGroupId = groups.getJSONObject(i).getString("Id");
            JSONArray rows = new JSONArray();
            for (String[] m : members) rows.put(new JSONObject().put("UserId", m[0]).put("MemberType", 1).put("Role", 1));
            post("ProjectGroupService/addProjectGroupMembers", auth(owner).put("projectId", id)
                    .put("projectGroupId", groups.getJSONObject(i).getString("Id")).put("members", new JSONObject().put("Rows", rows)));
        }
        return id;
    }

    /** The app's login screen for a user already registered, up to the home screen. */
    MainActivity logIn(String mobilePhone) {
        host.launch();
        LoginActivity login = host.waitFor(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_account)).setText(mobilePhone);
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        login.onLogin(null);
        return host.waitFor(MainActivity.class);
    }

    static JSONObject auth(String[] user) throws Exception {
        return new JSONObject().put("userId", user[0]).put("token", user[1]);
    }

    /** One call to the stand-in; its Data, or an IOException with its Error. */
    Object post(String method, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(host.server.rootPath() + method).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (reply.getInt("Code") != 0) throw new IOException(method + ": " + reply.optString("Error"));
            return reply.get("Data");
        }
    }
}
