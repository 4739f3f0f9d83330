/*
 * Shows the signed-in user's profile page: it inflates the layout, binds the header and menu rows,
 * and fills the avatar, nickname and account from the user held in GlobalData. The page is
 * refreshed in setupView, on every onResume, and whenever GlobalHelper fires the
 * OnMeChangeListener callback, which is registered on resume and unregistered in onDestroy. All
 * row clicks go through one onClick switch that starts other activities. LogOutPresenter reports
 * back through loginOutOnSuccess, which clears the session and returns to LoginActivity.
 */
package com.cytenor.anterroom.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.global.UserProfileManager;
import com.cytenor.anterroom.common.listener.OnMeChangeListener;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.contacts.activity.RecommendActivity;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.main.activity.LoginActivity;
import com.cytenor.anterroom.mine.activity.MyDetailInfoActivity;
import com.cytenor.anterroom.mine.activity.ProjectFoldersActivity;
import com.cytenor.anterroom.mine.activity.SettingActivity;
import com.cytenor.anterroom.mine.presenter.LogOutPresenter;
import com.cytenor.anterroom.mine.view.MineView;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.TIMManager;

/**
 * Acts as its own click listener, as the MineView target that LogOutPresenter calls back, and as
 * the profile-change listener.
 */
public class MineFragment extends MyBaseFragment implements View.OnClickListener, MineView, OnMeChangeListener {

    private LinearLayout llt_setting, llt_cloud_files, llt_my_space;
    private RelativeLayout rlt_mine_head;

    private View view_llt_cloud_files_line;
    private ImageView img_head_icon, img_qrcode;
    private TextView tv_nick, tv_username;
    private LinearLayout llt_recommend_friend, llt_suggestion;
    private TextView btn_quit;
    /**
     * Space id put into the designer URL in GetInSpace; the my-space row opens that page only
     * while this is non-null.
     */
    private String spaceId;

    /**
     * Created in setupPresenter; onQuit dereferences it, so setupPresenter must have run first.
     */
    private LogOutPresenter logOutPresenter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment machinery; the container only
        // supplies layout parameters.
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onResume() {
        // Fills the page before registering so it shows current data; this reads views bound in
        // setupView, so they must exist by the first resume.
        setUserView();
        GlobalHelper.getInstance().registerMeChangeListener(this);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onResume so GlobalHelper stops calling back a destroyed
        // fragment.
        GlobalHelper.getInstance().unregisterMeChangeListener(this);
        super.onDestroy();
    }

    @Override
    protected void setupView() {
        // Every lookup uses getView(), which is null until onCreateView has returned the layout,
        // so this must run after it.
        view_llt_cloud_files_line = getView().findViewById(R.id.view_llt_cloud_files);
        llt_cloud_files = (LinearLayout) getView().findViewById(R.id.llt_cloud_files);
        llt_my_space = (LinearLayout) getView().findViewById(R.id.llt_my_space);

        img_head_icon = (ImageView) getView().findViewById(R.id.img_head_icon);
        tv_nick = (TextView) getView().findViewById(R.id.tv_nick);
        tv_username = (TextView) getView().findViewById(R.id.tv_username);
        img_qrcode = (ImageView) getView().findViewById(R.id.img_qrcode);
        llt_recommend_friend = (LinearLayout) getView().findViewById(R.id.llt_recommend_friend);
        llt_setting = (LinearLayout) getView().findViewById(R.id.llt_setting);

        rlt_mine_head = (RelativeLayout) getView().findViewById(R.id.rlt_mine_head);

        // Fills the page once right after binding, so content shows before the first resume.
        setUserView();
    }

    /**
     * Hides the cloud-files row, its divider and the my-space row on every call, then loads the
     * avatar path, nickname and account of the current user. The account line is the localized
     * R.string.account label, a colon with no space, then the account value.
     */
    public void setUserView() {

        llt_cloud_files.setVisibility(View.GONE);
        view_llt_cloud_files_line.setVisibility(View.GONE);
        llt_my_space.setVisibility(View.GONE);

        String headpath = GlobalData.getInstace().user.getFaceImage();
        RUtils.setSmallHead(img_head_icon, headpath, false);

        RUtils.setTextView(tv_nick, GlobalData.getInstace().user.getNickName());
        tv_username.setText(getString(R.string.account) + ":" + GlobalData.getInstace().user.getAccount());
    }

    @Override
    public void setupPresenter() {
        // The presenter gets this fragment as its MineView, so its results come back through
        // loginOutOnSuccess and onFile.
        logOutPresenter = new LogOutPresenter(this);
    }

    @Override
    public void setupClick() {
        // Only these five views get clicks; onClick matches on their ids.
        llt_setting.setOnClickListener(this);
        rlt_mine_head.setOnClickListener(this);
        llt_cloud_files.setOnClickListener(this);
        llt_my_space.setOnClickListener(this);
        llt_recommend_friend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.rlt_mine_head:
                onGoMyDetail();
                break;
            case R.id.llt_cloud_files:
                onCloud();
                break;
            case R.id.llt_my_space:
                if (spaceId != null){
                    // A null moduleId means GetInSpace adds no moduleId parameter.
                    GetInSpace(null);
                }
                break;
            case R.id.llt_recommend_friend:
                RecommendFriend();
                break;
            case R.id.llt_setting:
                onSetting();
                break;
            // Clicks from any other view id are ignored.
            default:
                break;
        }
    }

    private void RecommendFriend() {
        // Offline, a toast is shown and the method returns without starting RecommendActivity.
        if (!CommonHelper.GetNetWorkStatus(getContext())){
            Toast.makeText(getContext(), R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(getContext(), RecommendActivity.class);
        getContext().startActivity(intent);
    }

    /**
     * Builds DESIGNER_URL plus "?spaceId=" and the id, and adds "&moduleId=" only when
     * RUtils.isEmpty rejects the module id; for example spaceId "s1" and moduleId "m2" give
     * DESIGNER_URL + "?spaceId=s1&moduleId=m2". The URL goes to WebActivity as intent data, and
     * spaceId also goes as an extra.
     */
    public void GetInSpace(String moduleId){
        String finalUrl = Constant.DESIGNER_URL + "?spaceId=" + spaceId;
        if (!RUtils.isEmpty(moduleId)){
            finalUrl += "&moduleId=" + moduleId;
        }
        if (finalUrl!=null)
        {
            Intent intent=new Intent(getActivity(), WebActivity.class);
            Uri uri=Uri.parse(finalUrl);
            intent.setData(uri);
            intent.putExtra("spaceId", spaceId);
            startActivity(intent);
        }
    }

    private void onCloud() {
        Intent intent = new Intent(getActivity(), ProjectFoldersActivity.class);
        startActivity(intent);
    }

    private void onGoMyDetail() {
        Intent intent = new Intent(getActivity(), MyDetailInfoActivity.class);
        startActivity(intent);
    }


    private void onSuggestion() {

    }

    private void onSetting() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
    }

    private void onQuit() {
        // Reads the "Token" entry, with "" as the default when none is stored; a successful logout
        // comes back through loginOutOnSuccess.
        logOutPresenter.logOut((String) UserProfileManager.getInstance().getData("Token", ""));
    }

    @Override
    public void onFile() {

    }

    @Override
    public void loginOutOnSuccess() {
        // The message service is disconnected only when ContainsAll_JGTS() returns false for the
        // current user.
        if (!GlobalData.getInstace().user.ContainsAll_JGTS()){
            RMessageService.getInstance().disConnectService();
        }

        // Clears the stored user info and logs out of TIMManager before opening LoginActivity with
        // "loginout" set to true; finishing the host activity keeps Back from returning to this
        // page.
        GlobalData.getInstace().resetUserLogInfo();
        TIMManager.getInstance().logout();
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("loginout", true);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onMeChangeListener() {
        // Re-reads GlobalData, so the page shows the changed profile.
        setUserView();
    }
}
