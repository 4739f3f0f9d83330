/*
 * Posts an invitation for a phone number, then delivers the remark text by SMS or by a WeChat
 * share. The "mHomePage" extra picks the mode: "invite" shows an invite-way picker, while
 * "recommend" shows a contacts button and fixes WeChat or SMS through "inviteWay". Message
 * templates from Constant are filled by replacing "**" with the user's nickname and "%%" with the
 * repair app name, and for SMS also "@@" with the download URL. The result goes into the remark
 * box. Saving checks the phone and posts a JSON row through InvitationPresenter; onInviteSuccess,
 * called back through InviteUserView, sends the remark and closes the screen.
 */
package com.cytenor.anterroom.contacts.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.toolsfinal.DeviceUtils;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.contacts.View.InviteUserView;
import com.cytenor.anterroom.contacts.presenter.InvitationPresenter;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteUsersActivity extends MyBaseActivity implements View.OnClickListener,InviteUserView {

    /**
     * Comma-separated role codes returned for request SET_ROLE, turned into names by setRole.
     */
    String newRoleIds="";
    public ArrayList<Dictionary> userRoles;
    public static final int SET_ROLE = 1;//set Role
    /**
     * Request code for picking a number in MobileContactsActivity. It must differ from SET_ROLE so
     * that onActivityResult can tell the two results apart.
     */
    private static final int SELECTPHONE = 100;
    private TextView user_role;
    private EditText et_user_phone;
    private EditText et_user_remark;
    private Button btn_save;
    private String phoneNumber;
    /**
     * 0 means no role has been chosen, and invite then leaves out the "Role" field.
     */
    private int roleId;
    public String invite_message;
    private String wx_message;
    private String invite_url;
    private RelativeLayout mSelectRoleRlt;
    private RelativeLayout mSelectInviteWay;
    private Button mPhoneContactBtn;
    private TextView mInviteWayText;
    private TextView mInviteTitleText;
    /**
     * "wx" or "msg", read from the intent; it decides which template GetRecommendMessage fills.
     */
    String inviteWay="";
    /**
     * "invite" or "recommend" mode, read from the intent. Any other value leaves both option rows
     * without listeners.
     */
    private String mHomePage="";
    private int inviteType;//邀请类型 0 微信， 1短信
    private InvitationPresenter invitationPresenter;
    private int roleType=0;
    private IWXAPI wxapi;
    private String appName="";
    /**
     * Index checked when the role dialog opens; both recommend branches start it at 1.
     */
    private int selectItem=0;

    /**
     * setupIntent must run before setupView and setupClick, which read mHomePage and inviteWay.
     * setupView must run before setupClick, which needs the views it finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_user);
        invitationPresenter=new InvitationPresenter(this);
        setupIntent();
        setupView();
        setupClick();
        setupData();
        initWX();
    }
    private void setupIntent(){
        Intent intent=getIntent();
        mHomePage=intent.getStringExtra("mHomePage");
        inviteWay=intent.getStringExtra("inviteWay");
    }
    private void setupData() {
        userRoles = new ArrayList<Dictionary>();
        Dictionary worker=new Dictionary();
        worker.setName(getString(R.string.designer));
        worker.setValue(1);
        userRoles.add(worker);

        Dictionary manager=new Dictionary();
        manager.setName(getString(R.string.owner));
        manager.setValue(2);
        userRoles.add(manager);

        Dictionary captain=new Dictionary();
        captain.setName(getString(R.string.worker));
        captain.setValue(3);
        userRoles.add(captain);
    }

    private void setupView() {
        // This local shadows the field and is filled only in invite mode, from the "phoneNumber"
        // extra.
        String phoneNumber=null;
        if (!RUtils.isEmpty(mHomePage)&&mHomePage.equals("invite")){
            String tempPhone=getIntent().getStringExtra("phoneNumber");
            phoneNumber=formatPhoneNumber(tempPhone);
        }
        mSelectRoleRlt=(RelativeLayout)findViewById(R.id.rlt_detail_role);
        mPhoneContactBtn=(Button)findViewById(R.id.phone_contacts_btn);
        mInviteTitleText=(TextView)findViewById(R.id.tv_invite_user_title);
        btn_save = (Button) findViewById(R.id.btn_save);
        user_role = (TextView) findViewById(R.id.user_role);
        mSelectInviteWay=(RelativeLayout)findViewById(R.id.rlt_invite_way);
        mInviteWayText=(TextView)findViewById(R.id.invite_way);
        et_user_phone = (EditText) findViewById(R.id.user_phone);
        et_user_remark = (EditText) findViewById(R.id.user_remark);

        if (!RUtils.isEmpty(phoneNumber)){
            et_user_phone.setText(phoneNumber);
            et_user_phone.requestFocus();
        }

        if (!RUtils.isEmpty(mHomePage)){
            appName=getString(R.string.app_name);
            if (mHomePage.equals("invite")){
                // Loads the templates so wx_message is non-empty. GetInvitationMessage(0) then
                // fills the remark with the WeChat text, which matches the default inviteType of
                // 0.
                setupInviteMessage();
                if(!RUtils.isEmpty(wx_message)) {
                    GetInvitationMessage(0);
                }
                mSelectInviteWay.setVisibility(View.VISIBLE);
                mSelectRoleRlt.setVisibility(View.GONE);
                mPhoneContactBtn.setVisibility(View.GONE);
            }else if (mHomePage.equals("recommend")){
                mSelectInviteWay.setVisibility(View.GONE);
                mSelectRoleRlt.setVisibility(View.VISIBLE);
                mPhoneContactBtn.setVisibility(View.VISIBLE);

                if(!RUtils.isEmpty(inviteWay)){
                    if (inviteWay.equals("wx")){
                        mInviteTitleText.setText(R.string.wx_invite_new_friend);
                        mInviteWayText.setText(R.string.wx_invite);
                        // Recommend mode fixes the channel: "wx" sets inviteType 0 and "msg" sets
                        // 1, and either one checks item 1 in the role dialog.
                        inviteType=0;
                        selectItem=1;
                        invite_url=Constant.OwnerAppDownLoadUrl;
                        wx_message=Constant.AppInvitationWXMessage;
                        GetRecommendMessage();
                    }else if (inviteWay.equals("msg")){
                        mInviteTitleText.setText(R.string.msg_invite_new_friend);
                        mInviteWayText.setText(R.string.message_invite);
                        inviteType=1;
                        selectItem=1;
                        invite_url=Constant.OwnerAppDownLoadUrl;
                        invite_message=Constant.AppInvitationMessage;
                        GetRecommendMessage();
                    }
                }
            }
        }
        // This runs after every branch, so the role row ends up hidden even in recommend mode,
        // while setupClick still gives it a listener.
        mSelectRoleRlt.setVisibility(View.GONE);
    }

    /**
     * Strips spaces and hyphens, so "138 0013-8000" becomes "13800138000". str must be non-null.
     */
    private String formatPhoneNumber(String str){
        return str.replaceAll(" ","").replaceAll("-","");
    }

    private void setupClick() {
        btn_save.setOnClickListener(this);
        if (!RUtils.isEmpty(mHomePage)){
            if (mHomePage.equals("invite")){
                mSelectInviteWay.setOnClickListener(this);
            }else if (mHomePage.equals("recommend")){
                mSelectRoleRlt.setOnClickListener(this);
                mPhoneContactBtn.setOnClickListener(this);
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                onSave(v);
                break;
            case R.id.rlt_detail_role:
                roleSetting();
                break;
            case R.id.rlt_invite_way:
                selectInviteWay();
                break;
            case R.id.phone_contacts_btn:
                selectPhoneNumber();
                break;
        }
    }

    private void selectPhoneNumber() {
        Intent intent = new Intent(this, MobileContactsActivity.class);
        intent.putExtra("adapterFunction","recommend");
        startActivityForResult(intent, SELECTPHONE);
    }

    /**
     * Offline, only a toast is shown. Otherwise a single-choice list from R.array.selectRole opens
     * with selectItem checked. A tap applies the choice and closes the dialog; tapping outside
     * closes it with no change.
     */
    public void roleSetting() {
        if (!CommonHelper.GetNetWorkStatus(this)) {
            Toast.makeText(this, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setSingleChoiceItems(R.array.selectRole, selectItem, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            onSelectRole(which);
                            dialog.dismiss();
                        }
                    }).setCancelable(true).create();
            builder.setCanceledOnTouchOutside(true);
            builder.show();
        }
    }
    private void selectInviteWay() {
        if (!CommonHelper.GetNetWorkStatus(this)) {
            Toast.makeText(this, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setSingleChoiceItems(R.array.inviteWay, inviteType, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            onSelectInviteWay(which);
                            dialog.dismiss();
                        }
                    }).setCancelable(true).create();
            builder.setCanceledOnTouchOutside(true);
            builder.show();
        }
    }

    /**
     * Maps the dialog index to a label, app name, download URL and roleId; indexes 0 and 1 both
     * give roleId 2. Any other index changes only selectItem. The remark rebuilt afterwards
     * depends on inviteWay, not on the role.
     */
    private void onSelectRole(int which){
        switch (which) {
            case 0:
                user_role.setText(R.string.no_limit);
                appName=getString(R.string.app_name);
                invite_url=Constant.AppDownLoadUrl;
                roleId=2;
                break;
            case 1:
                user_role.setText(R.string.owner);
                appName=getString(R.string.app_name);
                invite_url=Constant.OwnerAppDownLoadUrl;
                roleId=2;
                break;
            case 2:
                user_role.setText(R.string.designer_boss);
                appName=getString(R.string.app_name_company);
                invite_url=Constant.AnteroomAppDownLoadUrl;
                roleId=1;
                break;
            case 3:
                user_role.setText(R.string.captain_manager);
                appName=getString(R.string.app_name_sites);
                invite_url=Constant.BuildingAppDownLoadUrl;
                roleId=3;
                break;
        }
        selectItem=which;
        GetRecommendMessage();
    }
    private void onSelectInviteWay(int which){
        switch (which){
            case 0:
                inviteType=0;
                mInviteWayText.setText(R.string.wx_invite);
                GetInvitationMessage(inviteType);
                break;
            case 1:
                inviteType=1;
                mInviteWayText.setText(R.string.message_invite);
                GetInvitationMessage(inviteType);
                break;
        }
    }
    /**
     * Reloads the templates first, so the remark always starts from the Constant text. Case 0
     * fills the WeChat template, and case 1 also swaps "@@" for the download URL. For example, a
     * template "** ... %%" with nickname N yields "N ..." followed by the repair app name.
     */
    private void GetInvitationMessage(int inviteType){
        switch (inviteType){
            case 0:
                setupInviteMessage();
                String WX_message=wx_message.replace("**", GlobalData.getInstace().user.getNickName());
                WX_message=WX_message.replace("%%", getString(R.string.app_name_repair));
                et_user_remark.setText(WX_message);
                break;
            case 1:
                setupInviteMessage();
                String message=invite_message.replace("**", GlobalData.getInstace().user.getNickName());
                message=message.replace("%%", getString(R.string.app_name_repair));
                message=message.replace("@@", Constant.AppDownLoadUrl);
                et_user_remark.setText(message);
                break;
        }
    }
    /**
     * Uses the template that setupView's recommend branch loaded and does not reload it.
     * wx_message or invite_message must therefore already be set for the chosen inviteWay.
     */
    private void GetRecommendMessage(){
        if(!RUtils.isEmpty(inviteWay)){

            if (inviteWay.equals("wx")){
                String WX_message=wx_message.replace("**", GlobalData.getInstace().user.getNickName());
                WX_message=WX_message.replace("%%", getString(R.string.app_name_repair));
                et_user_remark.setText(WX_message);
            }else if (inviteWay.equals("msg")){
                String message=invite_message.replace("**", GlobalData.getInstace().user.getNickName());
                message=message.replace("%%", getString(R.string.app_name_repair));
                message=message.replace("@@", Constant.AppDownLoadUrl);
                et_user_remark.setText(message);
            }
        }
    }

    /**
     * Also resets invite_url to the default download URL, replacing any URL that onSelectRole
     * chose.
     */
    public void setupInviteMessage() {
        invite_message = Constant.AppInvitationMessage;
        invite_url=Constant.AppDownLoadUrl;
        wx_message=Constant.AppInvitationWXMessage;
    }
    /**
     * Checks for an empty number, then the format, then the user's own number. Only when all three
     * pass is the keyboard hidden and the invitation posted.
     */
    private void onSave(View v) {
        String user_phone = et_user_phone.getText().toString().trim();
        if (RUtils.isEmpty(user_phone)) {
            showToast(getString(R.string.please_entry_user_phone));
        } else if(!RUtils.isMobileNO(user_phone)){
            showToast(getString(R.string.phone_number_not_correct));
        } else if (user_phone.equals(GlobalData.getInstace().user.getMobilePhone())) {
            Toast.makeText(InviteUsersActivity.this, getString(R.string.no_send_oneself), Toast.LENGTH_SHORT).show();
        } else {
            hideMsgIputKeyboard();
            invite();
        }
    }

    public void invite(){
        String user_remark = et_user_remark.getText().toString().trim();
        String user_phone = et_user_phone.getText().toString().trim();

        // Role is sent only once chosen. A JSONException is logged, and the row is still posted
        // with whatever fields were added.
        JSONObject row = new JSONObject();
        try {
            if(roleId!=0){
                row.put("Role", roleId);
            }
            row.put("MobilePhone", user_phone);
            row.put("Memo", user_remark);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        invitationPresenter.createInvitation(row);
    }

    public void setRole() {
        String roleStr = newRoleIds;
        if (!RUtils.isEmpty(roleStr)) {
            // Walks the table from code 3 down to 1 and replaces each code in newRoleIds with its
            // name, so "2,3" becomes the owner name, a comma and the worker name. The label is set
            // once, after the loop; empty codes leave it unchanged.
            for (int i = userRoles.size()-1; i >=0 ; i--) {
                Dictionary dictionary = userRoles.get(i);
                roleStr=roleStr.replace(dictionary.getValue()+"",dictionary.getName());
                //eg:   1,2,3
            }
            user_role.setText(roleStr);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // SET_ROLE results carry role codes. SELECTPHONE results carry the picked number, and
            // the cursor is then moved to its end.
            switch (requestCode) {
                case SET_ROLE://Role binding
                    newRoleIds = data.getStringExtra("roleids");
                    setRole();
                    break;
                case SELECTPHONE:
                    phoneNumber = data.getStringExtra("phoneNumber");
                    et_user_phone.setText(phoneNumber);
                    et_user_phone.setSelection(et_user_phone.getText().length());
                    break;
            }
        }
        // super is called for every result, including results that are not OK.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * With inviteType 1, the SMS app opens with the remark for the entered number. With 0, the
     * remark is shared to WeChat along with the download URL. If WeChat is missing, a toast is
     * shown and the method returns before finish, so the screen stays open.
     */
    @Override
    public void onInviteSuccess() {
        String message = et_user_remark.getText().toString().trim();
        if (inviteType==1){//短信
            DeviceUtils.sendSms(this, et_user_phone.getText().toString().trim(), message);
        }else if (inviteType==0){
            String Title=getString(R.string.invite_info);
            String Url=Constant.AppDownLoadUrl;
            if (!RUtils.isWeixinAvilible(this)) {
                showToast(getString(R.string.install_weixin));
                return;
            }
            shareWX(0,Title,message,Url);
        }
        finish();
    }
    /**
     * Created once in onCreate and reused by shareWX; onInviteSuccess passes flag 0.
     */
    public void initWX() {
        wxapi = RUtils.initWX(this);
    }
    public void shareWX(int flag, String Title, String Abstract, String Url) {
        RUtils.shareWX(this, wxapi, flag, Title, Abstract, Url);
    }
}
