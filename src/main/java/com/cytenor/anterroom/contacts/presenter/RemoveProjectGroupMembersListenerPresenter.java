/*
 * Removes members from a project group and edits member details through
 * ProjectGroupMembersModelImpl, reporting to a BaseProjectGroupInfoView. Removal takes explicit
 * token and user id arguments, while the three modify methods use the token and id captured from
 * GlobalData at construction. Each modify method builds a JSON row keyed by member Id and GroupId
 * plus the fields being changed, and all go to the same modifyProjectGroupMember call, so one
 * onSuccess reports a member modification whichever field set was sent. Removal results come back
 * through RemoveSuccess with the sub-project and member list.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.OnModifyMemberListener;
import com.cytenor.anterroom.contacts.Listener.OnRemoveProjectGroupMembersListener;
import com.cytenor.anterroom.contacts.View.BaseProjectGroupInfoView;
import com.cytenor.anterroom.contacts.model.ProjectGroupMembersModelImpl;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveProjectGroupMembersListenerPresenter implements OnRemoveProjectGroupMembersListener,OnModifyMemberListener {

    private String token = GlobalData.getInstace().user.getToken();
    private String userId = GlobalData.getInstace().user.getId();
    private BaseProjectGroupInfoView baseProjectGroupInfoView;
    private final ProjectGroupMembersModelImpl projectGroupMembersModel;

    public RemoveProjectGroupMembersListenerPresenter(BaseProjectGroupInfoView baseProjectGroupInfoView) {

        this.baseProjectGroupInfoView = baseProjectGroupInfoView;
        this.projectGroupMembersModel = new ProjectGroupMembersModelImpl();
    }
    /**
     * The token and userId parameters shadow the fields of the same name, so this call sends
     * whatever the caller passes, not the values captured at construction.
     */
    public  void RemoveProjectGroupMembers(String token, String userId, SubProjectInfo subProjectInfo, ArrayList<MemberInfo> memberInfoArrayList)
    {
        projectGroupMembersModel.RemoveProjectGroupMembers(token,userId,subProjectInfo,memberInfoArrayList,this);
    }
    public void ModifyMember(String id,String GroupId,String RemarkName,int MemberType)
    {
        // Row holds Id, GroupId, RemarkName and MemberType, so the request changes the remark name
        // and member type together.
        JSONObject row = new JSONObject();
        try {
            row.put("Id",id);
            row.put("GroupId",GroupId);
            row.put("RemarkName",RemarkName);
            row.put("MemberType",MemberType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        projectGroupMembersModel.modifyProjectGroupMember(token,userId,row,this);
    }
    /**
     * Same row as ModifyMember plus a MobilePhone key, sent through the same model call and
     * reported through the same onSuccess.
     */
    public void ModifyNoRegisterMember(String id,String GroupId,String RemarkName,String MobilePhone,int MemberType)
    {
        JSONObject row = new JSONObject();
        try {
            row.put("Id", id);
            row.put("GroupId", GroupId);
            row.put("RemarkName", RemarkName);
            row.put("MemberType", MemberType);
            row.put("MobilePhone",MobilePhone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        projectGroupMembersModel.modifyProjectGroupMember(token, userId, row, this);
    }
    /**
     * Only Id, GroupId and Role are sent, so the request carries no remark name or member type
     * keys.
     */
    public void ModifyMemberRole(String id,String GroupId,int Role)
    {
        JSONObject row = new JSONObject();
        try {
            row.put("Id",id);
            row.put("GroupId",GroupId);
            row.put("Role",Role);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        projectGroupMembersModel.modifyProjectGroupMember(token,userId,row,this);
    }

    @Override
    public void onStart() {
        baseProjectGroupInfoView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        baseProjectGroupInfoView.hideProgressDialog();
    }

    /**
     * Every modify request ends here, so the view cannot tell which field set changed.
     */
    @Override
    public void onSuccess()
    {
            baseProjectGroupInfoView.onModifyMemberSuccess();
    }

    @Override
    public void onError(String errorInfo) {
        baseProjectGroupInfoView.showToast(errorInfo);
    }

    @Override
    public void onFail() {

    }

    /**
     * The sub-project and member list from the model are passed straight to the view's removal
     * success method.
     */
    @Override
    public void RemoveSuccess(SubProjectInfo subProjectInfo, ArrayList<MemberInfo> memberInfoArrayList) {
        baseProjectGroupInfoView.onRemoveProjectGroupMemberSuccess(subProjectInfo,memberInfoArrayList);
    }
}
