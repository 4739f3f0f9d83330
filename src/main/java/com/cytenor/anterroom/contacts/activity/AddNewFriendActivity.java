/*
 * Lets the user find someone to add, by a search entry, by phone contacts or by scanning a QR
 * code. A scan comes back through onActivityResult with request code 1. App-download links that
 * carry a "key" go to GetQRCodePresenter, whose onGetValueSuccess callback turns a type-1 value
 * into a user id. That id is checked against the logged-in user, then the cached friend list, and
 * otherwise fetched through GetUserInfoPresenter, which answers in onGetUserInfoSuccess. Other
 * http(s) links open either SpaceInfoActivity or WebActivity.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.presenter.GetQRCodePresenter;
import com.cytenor.anterroom.common.view.GetQRCodeView;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.rcommon.RUtils;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * Implementing both view interfaces lets the two presenters call back into this activity, though
 * only a few callbacks do anything.
 */
public class AddNewFriendActivity extends MyBaseActivity implements View.OnClickListener, GetQRCodeView, MainView {
    private FrameLayout fl_search;

    private GetUserInfoPresenter getUserInfoPresenter;
    private GetQRCodePresenter  qrCodePresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_friend);
        setUpView();
        setUpClick();
        setupPresenter();
    }

    private void setUpView(){
        fl_search = (FrameLayout)findViewById(R.id.fl_search);
    }

    private void setUpClick(){
        fl_search.setOnClickListener(this);
    }

    private void setupPresenter(){
        // Both presenters receive this activity as their view, and they are built in onCreate so
        // they exist before any scan result is handled.
        qrCodePresenter = new GetQRCodePresenter(this);
        getUserInfoPresenter = new GetUserInfoPresenter(this);
    }

    public void onClick(View v){
        switch (v.getId()){
            case R.id.fl_search:
                Intent intent = new Intent(this, AddNewContactActivity.class);
                // ApplyType 1 is handed to AddNewContactActivity to tell it which kind of request
                // to start.
                intent.putExtra("ApplyType", 1);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * This has the public (View) signature of a layout click handler, and no listener for it is
     * set in this class.
     */
    public void onPhoneContects(View view){
        Intent intent = new Intent(this, MobileContactsActivity.class);
        intent.putExtra("adapterFunction", "add");
        startActivity(intent);
    }

    public void onScan(View view){
        Intent intent = new Intent(this, CaptureActivity.class);
        // Request code 1 must match the case 1 branch in onActivityResult, or the scan result is
        // ignored.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onGetKeySuccess(String data) {

    }

    @Override
    public void onGetValueSuccess(int type, String UserId) {
        if(type == 1){
            // Scanning one's own code skips the friend search and opens the current user's own
            // record.
            if(!UserId.equals(GlobalData.getInstace().user.getId())){
                FriendInfo temp = null;
                // This is a linear scan of the cached friends, and the first contact id that
                // matches opens its profile and returns at once.
                for(final FriendInfo friendInfo:GlobalData.getInstace().friendInfos){
                    if(friendInfo.getContactId().equals(UserId)){
                        temp = friendInfo;
                        Intent intent = new Intent(this, FriendInfoActivity.class);
                        Bundle bd = new Bundle();
                        bd.putSerializable("friendInfo", friendInfo);
                        intent.putExtra("bd", bd);
                        startActivity(intent);
                        return;
                    }
                }
                // temp is always null when the loop finishes, because a match returns early. An
                // unknown id therefore always leads to a server lookup.
                if(temp == null){
                    getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(), UserId);
                }
            }else{
                Intent intent = new Intent(this, FriendInfoActivity.class);
                Bundle bd = new Bundle();
                // The same "friendInfo" key carries the current UserInfo here, whereas the friend
                // branch puts a FriendInfo under it.
                bd.putSerializable("friendInfo", GlobalData.getInstace().user);
                intent.putExtra("bd", bd);
                startActivity(intent);
            }

        }else{
            showToast(getString(R.string.format_mismatch));
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 处理扫描结果
            case 1:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String scanResult = bundle.getString("result");
                    // This is tested before the generic http(s) branch, so app QR codes go to the
                    // presenter and not to a web page. A missing or empty "key" does nothing and
                    // shows no toast.
                    if(scanResult.contains(Constant.ANTEROOM_APPDOWNLOAD_URL)){
                        Map<String, String> parames = RUtils.URLRequest(scanResult);
                        if(!RUtils.isEmpty(parames.get("key"))){
                            String key = parames.get("key");
                            qrCodePresenter.GetQRCodeValue(key);
                        }
                    }else if(scanResult.startsWith("http://") || scanResult.startsWith("https://")){
                        // Space designer links open SpaceInfoActivity with the parsed spaceId, and
                        // nothing happens if spaceId is empty.
                        if(scanResult.contains("designer.html?spaceId")){
                            Map<String, String> parames = RUtils.URLRequest(scanResult);
                            if(!RUtils.isEmpty(parames.get("spaceId"))){
                                String spaceId = parames.get("spaceId");
                                Intent intent = new Intent(this, SpaceInfoActivity.class);
                                intent.putExtra("spaceId", spaceId);
                                startActivity(intent);
                            }
                        }
                        else{
                            // Any other http(s) link is passed to WebActivity as the intent's data
                            // URI.
                            Intent intent = new Intent(this, WebActivity.class);
                            Uri uri = Uri.parse(scanResult);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    }else{
                        showToast(getString(R.string.format_mismatch));
                    }
                }
                break;
        }
    }

    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {
        Intent intent = new Intent(this, FriendInfoActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable("friendInfo", userInfo);
        intent.putExtra("bd", bd);
        startActivity(intent);
    }

    /**
     * The remaining MainView callbacks have empty bodies, because this screen only reacts to user
     * info.
     */
    @Override
    public void onGetCompanyInfoSuccess(CompanyInfo companyInfo) {

    }

    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo) {

    }

    @Override
    public void onGetInvitationListSuccess(ArrayList<InvitationListInfo> arrayList) {

    }

    @Override
    public void onSetInvitationStateSuccess(String content) {

    }

    @Override
    public void GetProjectInfoSuccess() {

    }
}
