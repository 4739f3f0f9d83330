/*
 * Form for a member added by nickname and phone number rather than by an existing account, used
 * both to add such a member to a project sub-group and to edit one. setupIntent reads the bundle
 * stored under "bundle". When remarkName and mobilePhone both arrive non-empty, the screen is in
 * edit mode: it fills in the fields and saves through the member-modify presenter. Otherwise it
 * builds a one-row JSON payload and sends it through the address-list presenter. Each presenter
 * reports success to a callback here, which sets RESULT_OK and closes the screen.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.contacts.View.AddPGMByMobileContactsView;
import com.cytenor.anterroom.contacts.View.BaseProjectGroupInfoView;
import com.cytenor.anterroom.contacts.presenter.AddPGMByMobileContactsPresenter;
import com.cytenor.anterroom.contacts.presenter.RemoveProjectGroupMembersListenerPresenter;
import com.cytenor.anterroom.main.widget.ClearWriteEditText;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMemberByPhoneNumberActivity extends MyBaseActivity implements View.OnClickListener, AddPGMByMobileContactsView ,BaseProjectGroupInfoView{
    private ClearWriteEditText mNickNameText;
    private ClearWriteEditText mPhoneNumber;
    private Button mFinishBtn;
    private SubProjectInfo subProjectInfo;
    private ProjectInfo projectInfo;
    private RemoveProjectGroupMembersListenerPresenter removeProjectGroupMembersListenerPresenter;
    private AddPGMByMobileContactsPresenter addPGMByMobileContactsPresenter;

    /**
     * Filled only by an editing caller; AddMemberActivity sends neither key.
     */
    private String remarkName="";
    private String mobilePhone="";//Edit member Intent数据
    /**
     * Member being edited; only its id is used, in onEditFinish.
     */
    private MemberInfo memberInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member_by_phone_number);
        addPGMByMobileContactsPresenter = new AddPGMByMobileContactsPresenter(this);
        setupIntent();
        setupView();
        setupData();
        setupOnClick();
    }

    private void setupIntent(){
        // The launching intent must carry this bundle, or the reads below fail.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        subProjectInfo = (SubProjectInfo) bundle.get("subProjectInfo");
        projectInfo = (ProjectInfo) bundle.get("projectInfo");
        remarkName = bundle.getString("remarkName");
        mobilePhone = bundle.getString("mobilePhone");
        memberInfo = (MemberInfo)bundle.get("memberInfo");
    }
    private void setupView() {
        removeProjectGroupMembersListenerPresenter = new RemoveProjectGroupMembersListenerPresenter(this);
        mNickNameText = (ClearWriteEditText) findViewById(R.id.add_member_nickname);
        mPhoneNumber = (ClearWriteEditText) findViewById(R.id.add_member_phone_number);
        mFinishBtn = (Button) findViewById(R.id.add_member_by_phone_btn_save);
    }

    private void setupData(){
        //不为空即是编辑成员
        if (!RUtils.isEmpty(remarkName) && !RUtils.isEmpty(mobilePhone)){
            mNickNameText.setText(remarkName);
            mNickNameText.setSelection(mNickNameText.getText().toString().length());//将光标移至文字末尾
            mPhoneNumber.setText(mobilePhone);
            mPhoneNumber.setSelection(mPhoneNumber.getText().toString().length());
        }
    }

    private void setupOnClick() {
        mFinishBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_member_by_phone_btn_save:
                // The mode comes from the values passed in the intent, not from what the fields
                // hold now, so an edit stays an edit even if the user clears the fields.
                if (!RUtils.isEmpty(remarkName) && !RUtils.isEmpty(mobilePhone)){
                    onEditFinish();
                }else {
                    onAddFinish();
                }

                break;
        }
    }
    /**
     * Checks network first, then that both fields are non-empty; unlike the add path, the values
     * are not trimmed.
     */
    private void onEditFinish(){
        String remarkName = mNickNameText.getText().toString();
        String mobilePhone = mPhoneNumber.getText().toString();
        if (!CommonHelper.GetNetWorkStatus(this)) {
            Toast.makeText(abApplication, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
            return;
        }
        if (RUtils.isEmpty(remarkName)){
            Toast.makeText(abApplication, R.string.nickName_no_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (RUtils.isEmpty(mobilePhone)){
            Toast.makeText(abApplication, R.string.phone_not_empty, Toast.LENGTH_SHORT).show();
            return;

        }

        // Sends the member id, sub-group id, new name and phone, and the unregistered-member type;
        // success arrives in onModifyMemberSuccess.
        removeProjectGroupMembersListenerPresenter.ModifyNoRegisterMember(memberInfo.getId(),subProjectInfo.getId(),
                remarkName,mobilePhone, Constant.MEMBERTYPE_UNREGISTER);
    }

    private void onAddFinish(){
        String nickName = mNickNameText.getText().toString().trim();
        String phoneNumber = mPhoneNumber.getText().toString().toString().trim();
        if (!CommonHelper.GetNetWorkStatus(this)) {
            Toast.makeText(abApplication, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
            return;
        }
        if (RUtils.isEmpty(nickName)){
            Toast.makeText(abApplication, R.string.nickName_no_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (RUtils.isEmpty(phoneNumber)){
            Toast.makeText(abApplication, R.string.phone_not_empty, Toast.LENGTH_SHORT).show();
            return;

        }
        // Payload shape is {"Rows":[{"RemarkName":"Ann","MobilePhone":"123"}]}, a single row for
        // the one member entered.
        JSONObject entities = new JSONObject();
        JSONArray Row = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("RemarkName",nickName);
            jsonObject.put("MobilePhone",phoneNumber);
            Row.put(jsonObject);
            entities.put("Rows", Row);
        }catch (JSONException e){
            e.printStackTrace();
        }

        // Success lands in AddPGMByMobileContactsSuccess, whose RESULT_OK also makes
        // AddMemberActivity finish under request code 20.
        addPGMByMobileContactsPresenter.sendProjectVerifyApplyofAddressList(projectInfo.getId(),subProjectInfo.getId(),
                subProjectInfo.getTXGroupId(),subProjectInfo.getName(),entities);
    }

    @Override
    public void AddPGMByMobileContactsSuccess() {
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void onRemoveProjectGroupMemberSuccess(SubProjectInfo subProjectInfo, ArrayList<MemberInfo> memberInfoArrayList) {

    }

    @Override
    public void onModifyMemberSuccess() {
        String remarkName = mNickNameText.getText().toString();
        String mobilePhone = mPhoneNumber.getText().toString();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("remarkName", remarkName);
        bundle.putString("mobilePhone", mobilePhone);
        intent.putExtra("bundle", bundle);
        setResult(RESULT_OK,intent);
        finish();
    }
}
