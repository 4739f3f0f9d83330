/*
 * Invites members to a project. addMembers wraps the chosen rows in an RProject message and
 * collects the members' TX user ids. It passes both, with the MemberInfo list, to
 * ProjectModelImpl's inviteGroupMember, with the presenter acting as listener. Callbacks are
 * relayed to BaseGroupInfoView, with the GroupInfo success delivering the updated group.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.contacts.Listener.OnAddMemberListener;
import com.cytenor.anterroom.contacts.View.BaseGroupInfoView;
import com.cytenor.anterroom.contacts.model.ProjectModelImpl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddProjectMemberPresenter implements OnAddMemberListener{

   private BaseGroupInfoView baseGroupInfoView;

    private ProjectModelImpl groupModel;

    public AddProjectMemberPresenter(BaseGroupInfoView baseGroupInfoView){
        this.baseGroupInfoView = baseGroupInfoView;
        this.groupModel = new ProjectModelImpl();
    }

    public void addMembers(GroupInfo groupInfo, JSONArray jsonArray, ArrayList<MemberInfo> memberInfos) {
        JSONObject msg = new JSONObject();
        try {
            // Every row is given MemberType 1, with no exception for the signed-in user. The
            // caller's jsonArray is modified in place.
            for (int i = 0;i<jsonArray.length();i++) {
                ((JSONObject) jsonArray.get(i)).put("MemberType", 1);

            }
            msg.put("EntityName","RProject");
            msg.put("Rows",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // txids follows memberInfos order, one entry per member; duplicates and nulls are copied
        // as they are.
        ArrayList<String> txids = new ArrayList<>();
        for (MemberInfo memberInfo : memberInfos){
            txids.add(memberInfo.getTXUserId());
        }
            groupModel.inviteGroupMember( groupInfo, msg, txids, memberInfos, this);
    }
    @Override
    public void onStart() {
        baseGroupInfoView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        baseGroupInfoView.hideProgressDialog();
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String errorInfo) {
        baseGroupInfoView.showToast(errorInfo);
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onSuccess(GroupInfo groupInfo) {
        baseGroupInfoView.onAddMemberSuccess(groupInfo);
    }
}
