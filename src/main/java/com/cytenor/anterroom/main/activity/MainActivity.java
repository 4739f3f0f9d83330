package com.cytenor.anterroom.main.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.presenter.GetQRCodePresenter;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.view.GetQRCodeView;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.SpaceInfoActivity;
import com.cytenor.anterroom.contacts.fragment.ProjectFragment;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.main.fragment.ConversationFragment;
import com.cytenor.anterroom.main.fragment.FindFragment;
import com.cytenor.anterroom.main.fragment.FirstPageFragment;
import com.cytenor.anterroom.main.fragment.MineFragment;
import com.cytenor.anterroom.main.fragment.ProjectHomePageFragment;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.main.widget.AddPopWindow;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 主页：底部标签（首页、项目、沟通、发现、我的）
 */
public class MainActivity extends MyBaseActivity implements View.OnClickListener, GetQRCodeView, MainView {

    /**
     * Both arrays, and fragments, are indexed by tab position 0–4 in the same order. showTab's
     * tests for tab 0 and tab 4 rely on this order.
     */
    private static final int[] TITLES = {R.string.firstpage, R.string.project, R.string.communicate, R.string.find, R.string.mine};
    private static final int[] TAB_IDS = {R.id.rlt_tab_firstpage, R.id.rlt_tab_project, R.id.rlt_tab_communicate, R.id.rlt_tab_find, R.id.rlt_tab_mine};

    /**
     * -1 until onCreate shows the first tab.
     */
    public int mCurrentIndex = -1;
    public ProjectFragment projectFragment;
    public ProjectHomePageFragment projectHomePageFragment;

    private FirstPageFragment firstPageFragment;
    private ConversationFragment conversationFragment;
    private FindFragment findFragment;
    private MineFragment mineFragment;
    private Fragment[] fragments;

    private View[] tabs;
    private TextView tv_main_title;
    private ImageView img_add;
    private ImageView img_search;
    private TextView tv_project_unread;
    private TextView tv_communicate_unread;
    private int projectNoticeNum = 0;
    private int clientNoticeNum = 0;
    private AlertDialog conflictDialog;
    private GetQRCodePresenter qrCodePresenter;
    private GetUserInfoPresenter getUserInfoPresenter;

    /** New messages while the home screen is shown go into the chat tab's list and update its badge. */
    private final TIMMessageListener messageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            for (TIMMessage msg : list) {
                conversationFragment.ProcessNewMsg(msg);
            }
            updateUnreadLabel();
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Login screens still in the shared activity list are finished, so Back cannot return to
        // them.
        finishLoginActivities();
        // the signed-in user's IM listeners: new-message notifications, forced offline
        GlobalHelper.getInstance().reset();
        // Removed again in onDestroy; each MainActivity instance registers its own listener.
        TIMManager.getInstance().addMessageListener(messageListener);
        qrCodePresenter = new GetQRCodePresenter(this);
        getUserInfoPresenter = new GetUserInfoPresenter(this);

        tv_main_title = (TextView) findViewById(R.id.tv_main_title);
        img_add = (ImageView) findViewById(R.id.img_main_add);
        tv_project_unread = (TextView) findViewById(R.id.tv_project_unread);
        tv_communicate_unread = (TextView) findViewById(R.id.tv_communicate_unread);
        img_add.setOnClickListener(this);
        img_search = (ImageView) findViewById(R.id.img_main_search);
        img_search.setOnClickListener(this);
        tabs = new View[TAB_IDS.length];
        for (int i = 0; i < TAB_IDS.length; i++) {
            tabs[i] = findViewById(TAB_IDS[i]);
            tabs[i].setOnClickListener(this);
        }

        firstPageFragment = new FirstPageFragment();
        projectHomePageFragment = new ProjectHomePageFragment();
        projectFragment = new ProjectFragment();
        conversationFragment = new ConversationFragment();
        findFragment = new FindFragment();
        mineFragment = new MineFragment();
        // This order must match TITLES and TAB_IDS.
        fragments = new Fragment[]{firstPageFragment, projectHomePageFragment, conversationFragment, findFragment, mineFragment};
        // the project tab shows the project chosen last, or else the first followed one
        String projectId = (String) SharedPreferencesHelper.getInstance().getData("ProjectId", "");
        // If the saved project is unknown and nothing is followed, the saved id is passed on
        // unchanged.
        if (GlobalData.getInstace().getProject(projectId) == null && getAttentionProject().size() > 0) {
            projectId = getAttentionProject().get(0).getId();
        }
        Bundle bundle = new Bundle();
        bundle.putString("ProjectId", projectId);
        projectHomePageFragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // projectFragment is attached hidden and is left out of the tab switching in showTab.
        transaction.add(R.id.fragment_container, projectFragment).hide(projectFragment);
        for (Fragment fragment : fragments) {
            transaction.add(R.id.fragment_container, fragment).hide(fragment);
        }
        transaction.commit();
        mCurrentIndex = 0;
        // showTab commits a second transaction after the add transaction. Transactions run in
        // commit order, so the show happens after the adds.
        showTab(0);

        // The message service is connected only for a logged-in user whose ContainsAll_JGTS()
        // returns false.
        if (GlobalData.getInstace().isLogined && !GlobalData.getInstace().user.ContainsAll_JGTS()) {
            RMessageService.getInstance().connectService();
        }
        // A "conflict" extra, at launch or through onNewIntent, opens the offline dialog.
        if (getIntent().getBooleanExtra("conflict", false)) {
            showConflictDialog();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls see the newest extras.
        setIntent(intent);
        if (intent.getBooleanExtra("conflict", false)) {
            showConflictDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The chat badge is recounted on each resume, since messages may have been read on other
        // screens.
        updateUnreadLabel();
    }

    @Override
    protected void onDestroy() {
        // Without this, the listener would keep receiving messages for a destroyed activity.
        TIMManager.getInstance().removeMessageListener(messageListener);
        super.onDestroy();
    }

    /** The result of "+" → scan, read as AddNewFriendActivity reads its own. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An app QR code with a "key" is resolved through the presenter. A designer link with
        // spaceId opens the space, and any other web link opens in WebActivity. Anything else is
        // rejected.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Relies on RESULT_OK data always carrying a "result" string.
            String scanResult = data.getExtras().getString("result");
            // Tested before the http check, so app download links are never opened as web pages.
            if (scanResult.contains(Constant.ANTEROOM_APPDOWNLOAD_URL)) {
                Map<String, String> parames = RUtils.URLRequest(scanResult);
                // A missing or empty key does nothing.
                if (!RUtils.isEmpty(parames.get("key"))) {
                    qrCodePresenter.GetQRCodeValue(parames.get("key"));
                }
            } else if (scanResult.startsWith("http://") || scanResult.startsWith("https://")) {
                if (scanResult.contains("designer.html?spaceId")) {
                    Map<String, String> parames = RUtils.URLRequest(scanResult);
                    if (!RUtils.isEmpty(parames.get("spaceId"))) {
                        Intent intent = new Intent(this, SpaceInfoActivity.class);
                        intent.putExtra("spaceId", parames.get("spaceId"));
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.setData(Uri.parse(scanResult));
                    startActivity(intent);
                }
            } else {
                showToast(getString(R.string.format_mismatch));
            }
        }
    }

    @Override
    public void onGetKeySuccess(String key) {
    }

    /**
     * Only type 1 leads to a user; any other type gets the mismatch toast. Your own id and known
     * friends open directly; other users are fetched first and shown in onGetUserInfoSuccess.
     */
    @Override
    public void onGetValueSuccess(int type, String userId) {
        if (type != 1) {
            showToast(getString(R.string.format_mismatch));
            return;
        }
        if (userId.equals(GlobalData.getInstace().user.getId())) {
            showFriendInfo(GlobalData.getInstace().user);
            return;
        }
        for (FriendInfo friendInfo : GlobalData.getInstace().friendInfos) {
            if (friendInfo.getContactId().equals(userId)) {
                showFriendInfo(friendInfo);
                return;
            }
        }
        getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(), userId);
    }

    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {
        showFriendInfo(userInfo);
    }

    /**
     * The profile screen gets the user nested in a bundle "bd" under "friendInfo".
     */
    private void showFriendInfo(UserInfo userInfo) {
        Intent intent = new Intent(this, FriendInfoActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable("friendInfo", userInfo);
        intent.putExtra("bd", bd);
        startActivity(intent);
    }

    @Override
    public void onGetCompanyInfoSuccess(CompanyInfo companyInfo) {
    }

    @Override
    public void onGetInvitationListSuccess(ArrayList<InvitationListInfo> invitationListInfo) {
    }

    @Override
    public void onSetInvitationStateSuccess(String projectIds) {
    }

    @Override
    public void GetProjectInfoSuccess() {
    }

    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo) {
    }

    /**
     * A copy is iterated, so changes to the shared list while activities finish cannot disturb the
     * loop.
     */
    private void finishLoginActivities() {
        for (Activity activity : new ArrayList<>(GlobalData.getInstace().activities)) {
            if (activity instanceof BaseLoginActivity && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Shows the chosen fragment and hides all the others in one transaction.
     */
    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            if (i == index) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        // Allowing state loss lets a tab switch after state saving go through without throwing, at
        // the cost that the switch may not be restored.
        transaction.commitAllowingStateLoss();

        mCurrentIndex = index;
        currentMainTitle = TITLES[index];
        tv_main_title.setText(TITLES[index]);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        // "+" is hidden on tab 4; search is shown only on tab 0.
        img_add.setVisibility(index == 4 ? View.GONE : View.VISIBLE);
        img_search.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_main_add) {
            new AddPopWindow(this).showPopupWindow(v);
            return;
        }
        if (v.getId() == R.id.img_main_search) {
            firstPageFragment.queryBlackBoard();
            return;
        }
        // Tapping the current tab does nothing.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i] && i != mCurrentIndex) {
                showTab(i);
            }
        }
    }

    /**
     * Followed projects are those whose getAttention() is 1, in GlobalData's list order.
     */
    public List<ProjectInfo> getAttentionProject() {
        List<ProjectInfo> projectInfos = new ArrayList<>();
        for (ProjectInfo projectInfo : GlobalData.getInstace().projectInfos) {
            if (projectInfo.getAttention() == 1) {
                projectInfos.add(projectInfo);
            }
        }
        return projectInfos;
    }

    /**
     * updateNoticenum and updateNoticenumForProject both set the project count. The badge shows
     * project plus client, e.g. 3 + 120 shows "99+".
     */
    public void updateNoticenum(int count, String faceUrl) {
        projectNoticeNum = count;
        updateProjectNotice();
    }

    public void updateNoticenumForProject(int count, String faceUrl) {
        projectNoticeNum = count;
        updateProjectNotice();
    }

    public void updateNoticenumForClient(int count, String faceUrl) {
        clientNoticeNum = count;
        updateProjectNotice();
    }

    private void updateProjectNotice() {
        setBadge(tv_project_unread, projectNoticeNum + clientNoticeNum);
    }

    /**
     * Sums unread messages over all IM conversations and skips null entries.
     */
    public void updateUnreadLabel() {
        long count = 0;
        long conversationCount = TIMManager.getInstance().getConversationCount();
        for (long i = 0; i < conversationCount; i++) {
            TIMConversation conversation = TIMManager.getInstance().getConversationByIndex(i);
            if (conversation != null) {
                count += conversation.getUnreadMessageNum();
            }
        }
        // The long total is narrowed to int for the badge.
        setBadge(tv_communicate_unread, (int) count);
    }

    /**
     * INVISIBLE rather than GONE, so the tab layout keeps the badge's space.
     */
    private void setBadge(TextView badge, int count) {
        if (count > 0) {
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only one dialog at a time. It cannot be cancelled, so the user has to confirm.
     */
    private void showConflictDialog() {
        if (conflictDialog != null && conflictDialog.isShowing()) {
            return;
        }
        conflictDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.offline_notice)
                .setMessage(R.string.connect_conflict)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Login info is cleared and IM logged out, then the login screen opens
                        // with "loginout" and this activity finishes.
                        GlobalData.getInstace().resetUserLogInfo();
                        TIMManager.getInstance().logout();
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        intent.putExtra("loginout", true);
                        startActivity(intent);
                        finish();
                    }
                }).create();
        conflictDialog.show();
    }
}
