/*
 * Lets the user tick sub-groups of a project, then either sends a project verify apply for the
 * passed users or creates an invitation for a phone number, depending on the "select" value in the
 * "bd" bundle. In the apply path, save joins the ids, group ids and names of the ticked sub-groups
 * into comma lists and hands them to SendVerifyApplyPresenter; onSendVerifyApplySuccess then
 * reports RESULT_OK and closes. In the invite path, onClick builds the message texts from the
 * role, and an action sheet records SMS or WX as inviteType before onSubmit posts a JSON
 * invitation through InviteUserPresenter. onInviteSuccess then uses inviteType to send the text by
 * SMS or WX share, and closes.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.View.InviteUserView;
import com.cytenor.anterroom.contacts.View.SendVerifyApplyView;
import com.cytenor.anterroom.contacts.adapter.ProjectGroupPickerAdapter;
import com.cytenor.anterroom.contacts.presenter.InviteUserPresenter;
import com.cytenor.anterroom.contacts.presenter.SendVerifyApplyPresenter;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectSelectGroupActivity extends MyBaseActivity implements SendVerifyApplyView, InviteUserView, View.OnClickListener {
    private ProjectInfo mGroupInfo;
    private SendVerifyApplyPresenter sendVerifyApplyPresenter;
    private Button btn_save;
    private TextView tv_title;
    private ListView lv_projects;
    private ProjectGroupPickerAdapter projectPickerAdapter;
    /**
     * Comma lists of user ids taken from the bundle and forwarded unchanged to
     * sendProjectVerifyApply; they stay empty when the bundle lacks them.
     */
    String userIds = "";
    String userTXUserIds = "";
    private InviteUserPresenter inviteUserPresenter;
    private String roleIds;
    private String phoneNumber;
    private String remark;
    /**
     * onClick compares this with "invite" to take the invitation path; any other value sends the
     * click to save.
     */
    private String Select;
    private IWXAPI wxapi;
    private String inviteMessage;
    private String inviteUrl;
    private String WXInviteMessage;
    /**
     * Set by the action sheet just before onSubmit and read in onInviteSuccess; any value other
     * than MESSAGE_INVITE leads to the WX share.
     */
    private int inviteType;
    private static final int MESSAGE_INVITE = 1;
    private static final int WX_INVITE = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_project_group_picker);

        sendVerifyApplyPresenter = new SendVerifyApplyPresenter(this);

        // Every extra comes from this bundle; when the bundle is absent, the user id lists stay
        // empty and the other fields stay null.
        Bundle bd = getIntent().getBundleExtra("bd");
        if(bd!=null)
        {
            mGroupInfo = (ProjectInfo) bd.get("group");
            userIds = bd.getString("userIds","");
            userTXUserIds = bd.getString("userTXUserIds","");
            roleIds = bd.getString("roleIds");
            phoneNumber = bd.getString("phoneNumber");
            Select = bd.getString("select");
            remark = bd.getString("remark");
        }

        setupView();
        setupData();
        setupClick();
        initWX();
    }

    public void initWX(){
        wxapi = RUtils.initWX(this);
    }

    private void setupView()
    {
        inviteUserPresenter = new InviteUserPresenter(this);
        tv_back_desc = (TextView) findViewById(R.id.tv_back_desc);
        tv_back_desc.setText(R.string.last_step);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setText(R.string.sure);
        btn_save.setOnClickListener(this);
        btn_save.setVisibility(View.VISIBLE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.select_project_group);

        lv_projects = (ListView) findViewById(R.id.lv_projects);
        // Multiple choice lets getCheckedItemPositions report every ticked row; no header is
        // added, so a row's position is also its index into mGroupInfo.subProjectInfos.
        lv_projects.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        ViewStub viewStub = new ViewStub(this);
        lv_projects.addFooterView(viewStub);

        projectPickerAdapter = new ProjectGroupPickerAdapter(this);
        // The adapter shows the same sub-group list that save and onSubmit later index by checked
        // position.
        projectPickerAdapter.setProjectInfos(mGroupInfo.subProjectInfos);

        lv_projects.setAdapter(projectPickerAdapter);
    }

    private void setupData()
    {

    }

    private void setupClick()
    {


    }

    @Override
    public void back(View view)
    {
        finish();
    }

    public void save(View view)
    {
        String projectGroupIds = "";
        String projectGroupTxIds = "";
        String projectGroupNames = "";

        // The count check ensures at least one entry is appended, so the trailing-comma cut below
        // never runs on an empty string.
        if(lv_projects.getCheckedItemCount() > 0)
        {
            SparseBooleanArray posArry = lv_projects.getCheckedItemPositions();
            for(int i = 0; i<posArry.size(); i++)
            {
                // The sparse array can keep rows that were ticked and then unticked, with value
                // false, so only true entries are appended.
                if(posArry.valueAt(i))
                {
                    projectGroupIds += mGroupInfo.subProjectInfos.get(posArry.keyAt(i)).getId()+",";
                    projectGroupTxIds += mGroupInfo.subProjectInfos.get(posArry.keyAt(i)).getTXGroupId()+",";
                    projectGroupNames += mGroupInfo.subProjectInfos.get(posArry.keyAt(i)).getName()+",";
                }
            }

            // Drops the trailing comma: ticking rows with ids 5 and 9 gives "5,9," and then "5,9".
            projectGroupIds = projectGroupIds.substring(0,projectGroupIds.length()-1);
            projectGroupTxIds = projectGroupTxIds.substring(0,projectGroupTxIds.length()-1);
            projectGroupNames = projectGroupNames.substring(0,projectGroupNames.length()-1);

            sendVerifyApplyPresenter.sendProjectVerifyApply(mGroupInfo.getId(),mGroupInfo.getTXGroupId(),projectGroupIds,projectGroupTxIds,projectGroupNames,userIds,userTXUserIds,"");
        }
        else
        {
            // With nothing ticked, the screen closes without a request and without setting a
            // result.
            finish();
        }
    }

    @Override
    public void onSendVerifyApplySuccess() {
        showToast(getString(R.string.invite_success));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onInviteSuccess() {
        if(inviteType==MESSAGE_INVITE){
            // Sends the text built by onGetInviteMessage, which onClick runs before the action
            // sheet; the activity finishes right after starting the SMS or share screen.
            OnSendMsg(phoneNumber,inviteMessage);
        }else{
            String title = getString(R.string.invite_info);
            shareWX(0,title,WXInviteMessage,inviteUrl);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // btn_save is the only view given this listener here. The invite path needs at least one
        // ticked sub-group, and it builds the message before showing the sheet so that
        // onInviteSuccess has it ready.
        if(Select.equals("invite")){
            if (lv_projects.getCheckedItemCount() == 0) {
                Toast.makeText(abApplication, R.string.select_group, Toast.LENGTH_SHORT).show();
            } else {
                onGetInviteMessage();
                onSelect();
            }
        }
        else {
            save(v);
        }
    }

    private void onSelect(){
        new ActionSheetDialog(ProjectSelectGroupActivity.this).builder()
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem(getString(R.string.message_invite), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                inviteType = MESSAGE_INVITE;
                                onSubmit();
                            }
                        }).addSheetItem(getString(R.string.wx_invite), ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        inviteType = WX_INVITE;
                        onSubmit();
                    }
                }).setCancelable(true).setCanceledOnTouchOutside(true).show();
    }

    private void shareWX(int flag, String title, String description, String url) {
        RUtils.shareWX(ProjectSelectGroupActivity.this, wxapi, flag, title, description, url);
    }

    private void onGetInviteMessage(){
        // Reset to empty so that an unmatched role yields empty texts rather than leftovers from
        // an earlier call.
        inviteMessage = new String();
        inviteUrl = new String();
        WXInviteMessage = new String();

        // roleIds must parse as a whole number; 1, 2 and 3 each select a message, download link
        // and WX text from Constant, and any other number leaves all three empty.
        switch (Integer.parseInt(roleIds)){
            case 1:
                inviteMessage = Constant.AnteroomAppInvitationMessage;
                inviteUrl = Constant.AnteroomAppDownLoadUrl;
                WXInviteMessage = Constant.AnteroomAppInvitationWXMessage;
                break;
            case 2:
                inviteMessage = Constant.OwnerAppInvitationMessage;
                inviteUrl = Constant.OwnerAppDownLoadUrl;
                WXInviteMessage = Constant.OwnerAppInvitationWXMessage;
                break;
            case 3:
                inviteMessage = Constant.BuildingAppInvitationMessage;
                inviteUrl = Constant.BuildingAppDownLoadUrl;
                WXInviteMessage = Constant.BuildingAppInvitationWXMessage;
                break;
            default:
                break;
        }
        // Fills the placeholders: "**" becomes the current user's nickname in both texts, and "@@"
        // becomes the download link in the SMS text only.
        inviteMessage = inviteMessage.replace("**", GlobalData.getInstace().user.getNickName());
        WXInviteMessage = WXInviteMessage.replace("**", GlobalData.getInstace().user.getNickName());
        inviteMessage = inviteMessage.replace("@@",inviteUrl);
    }

    private void OnSendMsg(String Phone,String Msg)
    {
        Intent intent2=new Intent();
        // SENDTO with an smsto: URI opens a messaging app addressed to the number, with the body
        // preset from sms_body; the user still sends it.
        intent2.setAction("android.intent.action.SENDTO");
        intent2.setData(Uri.parse("smsto:"+Phone));
        intent2.putExtra("sms_body",Msg);
        startActivity(intent2);
    }

    private void onSubmit()
    {
        String projectGroupIds = "";
        String projectTXGroupIds = "";


        // Builds the same comma lists as save, without names, for the invitation request.
        if(lv_projects.getCheckedItemCount() > 0) {
            SparseBooleanArray itemPositions = lv_projects.getCheckedItemPositions();
            for(int i=0;i<itemPositions.size();i++){
                if(itemPositions.valueAt(i)){
                    projectGroupIds += mGroupInfo.subProjectInfos.get(itemPositions.keyAt(i)).getId()+",";
                    projectTXGroupIds += mGroupInfo.subProjectInfos.get(itemPositions.keyAt(i)).getTXGroupId()+",";
                }
            }

            projectGroupIds = projectGroupIds.substring(0,projectGroupIds.length()-1);
            projectTXGroupIds = projectTXGroupIds.substring(0,projectTXGroupIds.length()-1);


            JSONObject row = new JSONObject();
            try {
                row.put("Role", Integer.parseInt(roleIds));
                row.put("MobilePhone", phoneNumber);
                row.put("Memo",remark);
                row.put("ProjectId",mGroupInfo.getId());
                JSONObject params = new JSONObject();
                params.put("ProjectGroupIds",projectGroupIds);
                params.put("ProjectGroupTXGroupIds",projectTXGroupIds);
                // Params is stored as one string: "@@" followed by the JSON text of params, such
                // as "@@" plus the object holding "5,9" and the matching group ids.
                row.put("Params","@@"+params);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            inviteUserPresenter.createInvitation(row);
        }
    }
}
