/*
 * Collects a verify message of up to 50 characters and sends it as a friend, company or project
 * apply, chosen by the ApplyType extra (1, 5 or 6). setupData runs before the view content is
 * filled, because the from_space flag picks the default message text. Both presenters report
 * success through callbacks that show the same toast, set RESULT_OK and finish.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.View.CRVerifyApplyView;
import com.cytenor.anterroom.contacts.View.SendVerifyApplyView;
import com.cytenor.anterroom.contacts.presenter.CRSendVerifyApplyPresenter;
import com.cytenor.anterroom.contacts.presenter.SendVerifyApplyPresenter;
import com.cytenor.anterroom.mine.widget.MyEditText;

public class SendVerifyApplyActivity extends MyBaseActivity implements View.OnClickListener,SendVerifyApplyView,MyEditText.TextNumberListener,CRVerifyApplyView{
    TextView btn_send;
    MyEditText send_text;
    TextView verify_lenth;

    /**
     * Target of the apply, read from the extra that matches applyType; for any other type it stays
     * null and sending only hides the keyboard.
     */
    BaseInfo info;
    int applyType;
    String verifyMsg;
    SendVerifyApplyPresenter sendVerifyApplyPresenter;
    private CRSendVerifyApplyPresenter crSendVerifyApplyPresenter;

    boolean from_sapce=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_verify_apply);
        setupData();
        setupPresenter();
        setupView();
        setupClick();
        // Runs last because it needs from_sapce from setupData and send_text from setupView.
        setupViewContent();
    }

    private void setupViewContent(){
        if(from_sapce){
            send_text.setText(R.string.verify_space_admin);
        }else {
            send_text.setText(getString(R.string.i_am) + GlobalData.getInstace().user.getNickName());
        }
        send_text.requestFocus();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_send_msg:
                sendVerifyMsg();
                break;
            default:
                break;
        }
    }
    @Override
    public void back(View view) {
        finish();
    }

    private void setupView(){
        btn_send = (TextView)findViewById(R.id.btn_send_msg);
        send_text = (MyEditText)findViewById(R.id.send_verify);
        verify_lenth=(TextView) findViewById(R.id.verify_lenth);
        // Length limit of 50; the count is reported back through setTextNumber, which writes it
        // into verify_lenth.
        send_text.setTotalLength(50);
        send_text.setTextNumberListener(this);
        send_text.setTextWatcher();
    }

    private void setupData(){
        Intent intent = getIntent();
        from_sapce=intent.getBooleanExtra("from_space",false);
        applyType = intent.getIntExtra("ApplyType", 0);
        // Only types 1, 5 and 6 load an info object; each reads its own extra name.
        if(applyType == 1){
            info = (UserInfo) intent.getSerializableExtra("friendInfo");
        }else if(applyType==5){
            info=(CompanyInfo) intent.getSerializableExtra("companyInfo");
        }else if(applyType==6){
            info=(ProjectInfo) intent.getSerializableExtra("projectInfo");
        }
    }

    private void setupClick(){
        btn_send.setOnClickListener(this);
    }

    protected void setupPresenter(){
        sendVerifyApplyPresenter = new SendVerifyApplyPresenter(this);
        crSendVerifyApplyPresenter=new CRSendVerifyApplyPresenter(this);
    }

    private void sendVerifyMsg(){
        verifyMsg = send_text.getText().toString();
        // The MemberInfo test comes before the UserInfo test, so a member sends its user id rather
        // than getId.
        if(applyType == 1 && info instanceof MemberInfo){
            sendVerifyApplyPresenter.sendFriendVerifyApply(((MemberInfo)info).getUserId(), ((UserInfo)info).getTXUserId(),verifyMsg);
        }else if(applyType==1&&info instanceof UserInfo){
            sendVerifyApplyPresenter.sendFriendVerifyApply(((UserInfo)info).getId(), ((UserInfo)info).getTXUserId(),verifyMsg);

        } else if(applyType == 6){
            // Type 6 loads a ProjectInfo but is used as a GroupInfo here, and applyType 6 is
            // passed along to the presenter.
            sendVerifyApplyPresenter.sendGroupVerifyApply(((GroupInfo)info).getId(), ((GroupInfo)info).getTXGroupId(), applyType,verifyMsg);
        }else if(applyType==5&& info instanceof CompanyInfo){
            UserInfo user = GlobalData.getInstace().user;
            // A company apply carries the current user's id and TX user id together with the
            // company id, and goes through the CR presenter.
            crSendVerifyApplyPresenter.SendVerifyApply(5,user.getId(),user.getTXUserId(),((CompanyInfo)info).getId(),verifyMsg);
        }
        // The keyboard is hidden as soon as the request is issued, before any result comes back.
        hideMsgIputKeyboard();
    }

    @Override
    public void onSendVerifyApplySuccess() {
        showToast(getString(R.string.send_msg_ok));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void setTextNumber(String number) {
        verify_lenth.setText(number);
    }

    @Override
    public void sendVerifyAppleSuccess() {
        showToast(getString(R.string.send_msg_ok));
        setResult(RESULT_OK);
        finish();
    }
}
