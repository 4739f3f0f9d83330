/*
 * Collects the invitee's roles, phone number and remark, then forwards them with the group to
 * ProjectSelectGroupActivity. The group arrives in the "bundle" extra. Roles come back from
 * RoleSettingActivity (request 1) as a comma-separated code string and are shown as names using
 * the table built in setData. onNextStep checks the input in a fixed order and launches the next
 * screen (request 12) only when every check passes. newRoleIds is the state that links role
 * selection to that check.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.main.widget.ClearWriteEditText;
import com.cytenor.anterroom.mine.activity.RoleSettingActivity;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class InviteUserTwoActivity extends MyBaseActivity implements View.OnClickListener {
    public static final String TAG=InviteUserTwoActivity.class.getSimpleName();
    private LinearLayout mSelectRole;
    private TextView mTextRole;
    private GroupInfo mGroupInfo;
    private Button mBtnNext;
    private EditText mEdtRemark;
    private ClearWriteEditText mInvitePhoneNumber;
    /**
     * Code-to-name table for roles with codes 1 to 3, used only to turn newRoleIds into display
     * text.
     */
    private ArrayList<Dictionary> userRoles;
    /**
     * Comma-separated role codes such as "1,3"; the empty default makes onNextStep refuse to
     * continue until a role is picked.
     */
    private String newRoleIds="";
    private String mPhoneNumber;
    private String mTextRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_user_two);
        // With no "bundle" extra, mGroupInfo stays null and is forwarded as null by onNextStep.
        Bundle bundle=getIntent().getBundleExtra("bundle");
        if (bundle!=null){
            mGroupInfo=(GroupInfo) bundle.get("group");
        }
        // initView must run before initListener, which attaches listeners to the views it finds;
        // setData fills userRoles, which setRole needs later.
        initView();
        setData();
        initListener();
    }

    private void setData(){
        userRoles=new ArrayList<Dictionary>();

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

    private void initView(){
        mBtnNext =(Button)findViewById(R.id.btn_next_step);
        mSelectRole=(LinearLayout)findViewById(R.id.llt_select_role);
        mTextRole =(TextView)findViewById(R.id.text_role);
        mInvitePhoneNumber=(ClearWriteEditText)findViewById(R.id.invite_phone_number);
        mEdtRemark=(EditText)findViewById(R.id.edt_remark);
    }

    private void initListener(){
        mBtnNext.setOnClickListener(this);
        mSelectRole.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_next_step:
                onNextStep();
                break;
            case R.id.llt_select_role:
                roleSelect();
                break;
        }
    }

    /**
     * Checks run in order: network, role, empty phone, phone format, own number. The first failure
     * shows its toast and nothing is launched.
     */
    private void onNextStep(){
        if (!CommonHelper.GetNetWorkStatus(this)) {
            Toast.makeText(this,R.string.notify_no_network,Toast.LENGTH_SHORT).show();
        }else {
            mPhoneNumber=mInvitePhoneNumber.getText().toString().trim();
            mTextRemark=mEdtRemark.getText().toString().trim();
            if (RUtils.isEmpty(newRoleIds)){
                Toast.makeText(this,getString(R.string.please_select_user_role),Toast.LENGTH_SHORT).show();
            }else if (RUtils.isEmpty(mPhoneNumber)){
                Toast.makeText(this,R.string.phone_not_empty,Toast.LENGTH_SHORT).show();
            }else if (!RUtils.isMobileNO(mPhoneNumber)){
                Toast.makeText(this,R.string.phone_number_not_correct,Toast.LENGTH_SHORT).show();
            }else if (mPhoneNumber.equals(GlobalData.getInstace().user.getMobilePhone())){
                Toast.makeText(this,getString(R.string.no_send_oneself),Toast.LENGTH_SHORT).show();
            }else {
                Intent intent=new Intent(InviteUserTwoActivity.this, ProjectSelectGroupActivity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("group",mGroupInfo);
                bundle.putString("roleIds",newRoleIds);
                bundle.putString("phoneNumber",mPhoneNumber);
                bundle.putString("remark",mTextRemark);
                bundle.putString("select","invite");
                // Extras travel under the "bd" key with "select" set to "invite"; onActivityResult
                // does nothing with the result of request 12.
                intent.putExtra("bd",bundle);
                startActivityForResult(intent, 12);
            }
        }
    }

    private void roleSelect() {
        Intent intent = new Intent(InviteUserTwoActivity.this, RoleSettingActivity.class);
        intent.putExtra("setotherrole", true);
        // The current codes go out under "roleids", the same key that onActivityResult reads back.
        intent.putExtra("roleids", newRoleIds);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for request 1 is acted on, and data is read without a null check, so an
        // OK result must carry an intent.
        if (resultCode== RESULT_OK) {
            switch (requestCode) {
                case 1://Role binding
                    newRoleIds = data.getStringExtra("roleids");
                    setRole();
                    break;
            }
        }
    }

    /**
     * Swaps each code in newRoleIds for its name by plain substring replace, going 1, 2, 3. For
     * example, "1,3" becomes the designer name, a comma and the worker name. The label is
     * rewritten on every pass, so the last pass sets the final text. Empty codes leave the label
     * unchanged.
     */
    private void setRole() {
        String roleStr = newRoleIds;
        if (!RUtils.isEmpty(roleStr)) {
            for (int i = 0; i < userRoles.size(); i++) {
                Dictionary dictionary = userRoles.get(i);
                roleStr=roleStr.replace(String.valueOf(dictionary.getValue()),dictionary.getName());
                //eg:   1,2,3
                mTextRole.setText(roleStr);
            }
        }
    }
}
