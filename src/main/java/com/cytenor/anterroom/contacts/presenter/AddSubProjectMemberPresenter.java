/*
 * Invites members to a sub-project. addMembers builds a Rows message from the members' user ids
 * and collects their TX user ids. It passes both, with the MemberInfo list, to
 * SubProjectModelImpl's inviteGroupMember, with the presenter as listener. The group is stored so
 * that the model's parameterless onSuccess can still report which group changed.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.contacts.Listener.OnAddMemberListener;
import com.cytenor.anterroom.contacts.View.BaseGroupInfoView;
import com.cytenor.anterroom.contacts.model.SubProjectModelImpl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddSubProjectMemberPresenter implements OnAddMemberListener{

   private BaseGroupInfoView baseGroupInfoView;

    private SubProjectModelImpl groupModel;

    public AddSubProjectMemberPresenter(BaseGroupInfoView baseGroupInfoView){
        this.baseGroupInfoView = baseGroupInfoView;
        this.groupModel = new SubProjectModelImpl();
    }

    /**
     * Each addMembers call overwrites this field; the parameterless onSuccess reports whichever
     * group was stored last.
     */
    private GroupInfo groupInfo;
    public void addMembers(final GroupInfo groupInfo, final ArrayList<MemberInfo> memberInfos) {
        this.groupInfo = groupInfo;
        JSONObject Rows = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        try {
            // Rows is reused: each pass makes a fresh row object, and after the loop it is
            // replaced by the wrapper. For users u1 and u2 the body sent is
            // {"Rows":[{"UserId":"u1"},{"UserId":"u2"}]}, with no EntityName or MemberType.
            for (MemberInfo memberInfo : memberInfos){
                Rows = new JSONObject();
                Rows.put("UserId",memberInfo.getUserId());
                jsonArray.put(Rows);
            }
            Rows = new JSONObject();
            Rows.put("Rows",jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<String> txids = new ArrayList<>();
        for (MemberInfo memberInfo : memberInfos){
            txids.add(memberInfo.getTXUserId());
        }
            groupModel.inviteGroupMember( groupInfo, Rows, txids, memberInfos, this);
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
        baseGroupInfoView.onAddMemberSuccess(groupInfo);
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
