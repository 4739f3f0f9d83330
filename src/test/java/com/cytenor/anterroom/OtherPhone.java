package com.cytenor.anterroom;

import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/** A user acting from another phone: registered and logged in on the stand-in, calling its services as itself. */
public final class OtherPhone {
    /**
     * Every OtherPhone registers with this password; tests also log in on the app with it.
     */
    public static final String PASSWORD = "secret1";
    public final String phone, id, token, txUserId;
    /** The work group of the last project this user created. */
    public String workGroupId;
    private final Host host;

    public OtherPhone(Host host, String phone) throws IOException, JSONException {
        this.host = host;
        this.phone = phone;
        host.registerUser(phone, PASSWORD);
        // After registering, the phone logs in through the service and keeps the Id, Token and
        // TXUserId for later calls.
        JSONObject user = (JSONObject) host.call("UserService/loginByAccount_2", new JSONObject().put("account", phone).put("password", PASSWORD));
        id = user.getString("Id");
        token = user.getString("Token");
        txUserId = user.getString("TXUserId");
    }

    /** Calls a service as this phone's user (token and userId added) and gives the reply's Data. */
    public Object call(String method, JSONObject params) throws IOException, JSONException {
        // put changes params itself: the caller's object gains token and userId too.
        return host.call(method, params.put("token", token).put("userId", id));
    }

    /** This user asks the other for friendship and the other accepts, both from their phones. */
    public void befriend(OtherPhone other) throws IOException, JSONException {
        // The apply carries both users' ids and IM ids.
        call("VerifyApplyService/sendVerifyApply", new JSONObject().put("applyType", 1).put("senderPeerId", id)
                .put("senderPeerTXId", txUserId).put("receivePeerId", other.id).put("receivePeerTXId", other.txUserId).put("message", ""));
        // Index 0 is taken, so the apply just sent must be the first one the other user gets back.
        String applyId = ((JSONArray) other.call("VerifyApplyService/getVerifyApply", new JSONObject())).getJSONObject(0).getString("Id");
        other.call("VerifyApplyService/receiveVerifyApply", new JSONObject().put("verifyApplyId", applyId).put("state", 1));
    }

    /** Creates a project with the other users in its work group; gives its id and keeps the work group's. */
    public String createProject(String name, OtherPhone... workGroupMembers) throws IOException, JSONException {
        String projectId = ((JSONArray) call("ProjectService/createProject", new JSONObject().put("row", new JSONObject().put("Name", name))))
                .getJSONObject(0).getString("Id");
        JSONArray groups = (JSONArray) call("ProjectGroupService/getProjectGroups", new JSONObject().put("projectId", projectId));
        for (int i = 0; i < groups.length(); i++) {
            // Only a group with InnerCode "2" is taken as the work group. If none matches,
            // workGroupId keeps its earlier value and no members are added; if several match, the
            // last one wins.
            if (!"2".equals(groups.getJSONObject(i).optString("InnerCode"))) continue;
            workGroupId = groups.getJSONObject(i).getString("Id");
            JSONArray rows = new JSONArray();
            // Every member gets the same MemberType and Role.
            for (OtherPhone m : workGroupMembers) rows.put(new JSONObject().put("UserId", m.id).put("MemberType", 1).put("Role", 1));
            call("ProjectGroupService/addProjectGroupMembers", new JSONObject().put("projectId", projectId)
                    .put("projectGroupId", workGroupId).put("members", new JSONObject().put("Rows", rows)));
        }
        return projectId;
    }

    /** Creates a chat group as the app does: the group, then its members, this user first as its owner; gives the group. */
    public JSONObject createGroup(String name, OtherPhone... members) throws IOException, JSONException {
        JSONObject group = ((JSONArray) call("GroupService/createGroup",
                new JSONObject().put("row", new JSONObject().put("Name", name).put("TXGroupId", "")))).getJSONObject(0);
        JSONArray rows = new JSONArray().put(new JSONObject().put("UserId", id).put("TXUserId", txUserId).put("MemberType", 3));
        for (OtherPhone m : members) rows.put(new JSONObject().put("UserId", m.id).put("TXUserId", m.txUserId));
        // The owner and the members go in one addMembers call.
        call("GroupService/addMembers", new JSONObject().put("groupId", group.getString("Id")).put("entities", new JSONObject().put("Rows", rows)));
        return group;
    }

    /** A memo this user writes in a project; gives its id. */
    public String writeMemo(String projectId, String title) throws IOException, JSONException {
        // Mem is the title followed by " text"; for example, the title "Roof" gives "Roof text".
        return ((JSONArray) call("PJProjectMemoService/createProjectMemo", new JSONObject().put("projectId", projectId)
                .put("row", new JSONObject().put("Title", title).put("Mem", title + " text")))).getJSONObject(0).getString("Id");
    }

    /** Sends a text message through the IM server as this user. */
    public void sendText(TIMConversationType type, String peer, String text) {
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        // Sent as txUserId, not as the user logged in on the app.
        TIMManager.getInstance().sendAs(txUserId, type, peer, msg);
    }
}
