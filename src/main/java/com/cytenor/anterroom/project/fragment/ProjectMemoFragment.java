/*
 * Shows a paged list of project memos, filtered by creator, sub-project and date range, inside the
 * shared module-list screen. setupView builds the adapter and list, and getModuleList turns the
 * filters into a condition prefix. The presenter then loads a page from the server, or from the
 * local store when caching is on and there is no network, and onGetProjectMemoListSuccess merges
 * that page into the list. Sign and cancel-sign clicks from the adapter go through
 * ProjectSignPresenter; the clicked memo is kept so the success callbacks can update its sign
 * entries. Clicking a user opens friend details, fetching the user first when needed.
 */
package com.cytenor.anterroom.project.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ab.util.AbAppUtil;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.NewMsgInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectReminderCount;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.OnGetUserInfoListener;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.project.activity.EditMemoActivity;
import com.cytenor.anterroom.project.adapter.RecycleProjectMemoAdapter;
import com.cytenor.anterroom.project.listener.ListSignListener;
import com.cytenor.anterroom.project.presenter.ProjectMemoPresenter;
import com.cytenor.anterroom.project.presenter.ProjectSignPresenter;
import com.cytenor.anterroom.project.view.ProjectMemoView;
import com.cytenor.anterroom.project.view.ProjectSignView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectMemoFragment extends ProjectModuleListFragment implements ProjectMemoView, ListSignListener, ProjectSignView, OnGetUserInfoListener, MainView {
    /**
     * Request code for the create-memo screen; a RESULT_OK with this code reloads the list from
     * the start.
     */
    public static final int REFRESH_LIST = 10101;

    /**
     * Tail of every server query: excludes State 99 and orders newest first, ending in two %d
     * placeholders; the offset and count are passed to the presenter separately alongside it.
     */
    private String memoCondition = "pm.State<>99 order by pm.CreateDate desc limit %d , %d";
    /**
     * Handed to the adapter in setupView and changed in place by onGetProjectMemoListSuccess; its
     * size is the offset of the next footer page.
     */
    List<ProjectMemoInfo> projectMemoInfos;
    private RecycleProjectMemoAdapter projectMemoAdapter;
    ProjectMemoPresenter projectMemoPresenter;
    ProjectSignPresenter projectSignPresenter;
    /**
     * Set on each sign or cancel click and read by the matching success callback to find whose
     * signInfos to update.
     */
    private ProjectMemoInfo projectMemoInfo;
    private GetUserInfoPresenter getUserInfoPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_memo, container, false);

        return view;
    }

    @Override
    public void setupView() {
        super.setupView();
        // Set to 1, the same SourceType value sent in memo sign requests.
        SoucrceType = 1;
        mEditModuleImage.setImageResource(R.mipmap.edit_memo);
        mEditModuleText.setText(R.string.write_memo);
        projectMemoAdapter = new RecycleProjectMemoAdapter(getContext());
        // Must exist before setupData, since getModuleList and getRefreshSie call
        // projectMemoInfos.size().
        projectMemoInfos = new ArrayList<>();
        projectMemoAdapter.setProjectInfo(selectedProjectInfo);
        projectMemoAdapter.setProjectMemoInfos(projectMemoInfos);
        projectMemoAdapter.setListSignListener(this);
        projectMemoAdapter.setLikeListener(this);
        projectMemoAdapter.setOnModuleStateListener(this);
        projectMemoAdapter.setOnGetUserInfoListener(this);
        projectMemoAdapter.setmHeaderView(module_head);
        lv_Modules.setAdapter(projectMemoAdapter);
        setupData();
        // Needs a "ProjectId" entry in the fragment arguments.
        createrPersonPresenter.getCreatePersonOfProjectBlackborad(getArguments().getString("ProjectId"), 2);
    }

    @Override
    public void onResume() {
        // Another screen may raise videoNeedFresh; the list is redrawn once and the flag cleared
        // so later resumes skip it.
        if (GlobalData.getInstace().videoNeedFresh){
            projectMemoAdapter.notifyDataSetChanged();
            GlobalData.getInstace().videoNeedFresh = false;
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setupPresenter() {
        super.setupPresenter();
        projectMemoPresenter = new ProjectMemoPresenter(this);
        projectSignPresenter = new ProjectSignPresenter(this);
        getUserInfoPresenter = new GetUserInfoPresenter(this);
    }

    @Override
    public int getRefreshSie() {
        // A refresh reloads as many items as are shown, with a floor of 10, so the user keeps the
        // depth they scrolled to: 23 loaded gives 23, while 4 loaded gives 10.
        int refreshSize = projectMemoInfos.size();
        if (refreshSize < 10){
            refreshSize = 10;
        }
        return refreshSize;
    }

    @Override
    public void getModuleList(boolean isRefresh, boolean isFoot) {
        // Footer loads append from the current size, and any other load restarts at 0. With 20
        // items, a footer load asks for offset 20, count 10; a refresh asks for offset 0, count
        // 20.
        startIndex = projectMemoInfos.size();
        int count = 10;
        if (isRefresh){
            count = getRefreshSie();
        }

        if (!isFoot) {
            startIndex = 0;
        }
        // "-1" is sent when no project is selected.
        String projectId = "-1";
        if (selectedProjectInfo != null)
            projectId = selectedProjectInfo.getId();

        // Each active filter adds a clause ending in "and ", so the prefix joins straight onto
        // memoCondition.
        String preConditon = "";

        String createPersonCondition = "pm.CreatePersonId = '%s' and ";
        String subModuleCondition = " pm.ProjectGroupId = '%s' and ";
        String dateConditon = "pm.State<>99  and pm.CreateDate between '%s 00:00:00' and '%s 23:59:59' and ";

        // An id of "-1" means all creators or all sub-projects, so no clause is added.
        if (createPerson != null && !createPerson.getId().equals("-1")) {
            createPersonCondition = String.format(createPersonCondition, createPerson.getId());
            preConditon += createPersonCondition;
        }
        if (selectSubprojectInfo != null && !selectSubprojectInfo.getId().equals("-1")) {
            subModuleCondition = String.format(subModuleCondition, selectSubprojectInfo.getId());
            preConditon += subModuleCondition;
        }
        // Applied only when both dates are set and the start is not the "all" label; it covers
        // whole days from 00:00:00 to 23:59:59.
        if (!RUtils.isEmpty(selectedStartDate) && !RUtils.isEmpty(selectedEndDate) && !selectedStartDate.equals(getString(R.string.all))) {
            dateConditon = String.format(dateConditon, selectedStartDate, selectedEndDate);
            preConditon += dateConditon;
        }

        // Without local caching the server is always queried. With caching on, network
        // availability picks the server or the local query, and the local query takes the raw
        // filter objects instead of the condition string.
        if (!GlobalData.getInstace().isSupportLocalCache) {
            projectMemoPresenter.getProjectMemoList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, preConditon + memoCondition, startIndex, count);
        } else {
            if (AbAppUtil.isNetworkAvailable(getContext())) {
                projectMemoPresenter.getProjectMemoList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, preConditon + memoCondition, startIndex, count);
            }else {
                projectMemoPresenter.getLocalProjectMemoList(projectId, createPerson, selectSubprojectInfo, selectedStartDate, selectedEndDate, startIndex, count);
            }
        }

    }

    @Override
    public void onListSignListener(BaseInfo baseInfo) {
        // SourceType 1 and the memo id identify what is signed, and SignContent is left empty.
        JSONObject jsonObject = new JSONObject();
        projectMemoInfo = (ProjectMemoInfo) baseInfo;
        try {
            jsonObject.put("ProjectId",  projectMemoInfo.getProjectId());
            jsonObject.put("SourceType", 1);
            jsonObject.put("SourceId", projectMemoInfo.getId());
            jsonObject.put("UserId", GlobalData.getInstace().user.getId());
            jsonObject.put("SignContent", "");

            projectSignPresenter.createSingleProjectSign(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectMemoInfo.getProjectId(), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onListCancelSignListener(BaseInfo baseInfo) {
        projectMemoInfo = (ProjectMemoInfo) baseInfo;
        // Cancelling uses the memo's own sign id, not a sign entry from signInfos.
        projectSignPresenter.cancelProjectSign(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectMemoInfo.getProjectId(), projectMemoInfo.getSignId());
    }

    @Override
    public void onCreateMemoSuccess(ProjectMemoInfo projectMemoInfo) {

    }

    @Override
    public void onGetProjectMemoListSuccess(List<ProjectMemoInfo> projectMemoInfos) {

        // startIndex holds the value from the latest getModuleList call, so a result for offset 0
        // replaces the list and any other result appends to it.
        if (this.projectMemoInfos == null)
            this.projectMemoInfos = new ArrayList<>();
        if (startIndex == 0)
            this.projectMemoInfos.clear();

        this.projectMemoInfos.addAll(projectMemoInfos);
        projectMemoAdapter.notifyDataSetChanged();
        setFirstPositionRead();

        // Stops both the footer and the home header loading indicators.
        abPullToRefreshView.onFooterLoadFinish();
        if (projectHomePageFragment != null)
            projectHomePageFragment.onHeaderRefreshFinish();

        // The empty-state tip shows only when the merged list has no items.
        if (this.projectMemoInfos.size() == 0){
            mNoModuleTipText.setVisibility(View.VISIBLE);
            mNoModuleTipText.setText(R.string.no_memo_tips);
        }else {
            mNoModuleTipText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetProjectMemoInfoSuccess(ProjectMemoInfo projectMemoInfo) {

    }

    @Override
    public void onDeleteProjectMemoSuccess() {

    }

    @Override
    public void onModifyProjectMemoSuccess(ProjectMemoInfo projectMemoInfo) {

    }

    @Override
    public void onPublishProjectMemoSuccess(ProjectMemoInfo projectMemoInfo) {

    }

    @Override
    public void onInsertCacheDbSuccess() {

    }

    @Override
    public void onCreateProjectSignSuccess(ProjectSignInfo projectSignInfo) {
        showToast(getString(R.string.confirm_success));
        // Copies the returned state onto the entry with the same id; if none matches, nothing
        // changes, but the adapter is still refreshed.
        for (ProjectSignInfo signInfo : projectMemoInfo.signInfos) {
            if (signInfo.getId().equals(projectSignInfo.getId())) {
                signInfo.setSignState(projectSignInfo.getSignState());
                break;
            }
        }
        refreshAdapter();
    }

    @Override
    public void onSaveProjectSignEntitiesSuccess() {

    }

    @Override
    public void onCancelProjectSignSuccess() {
        showToast(getString(R.string.cancel_success));
        // The cancel response carries no data, so the current user's entry is reset to state 0
        // locally.
        for (ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos) {
            if (projectSignInfo.getUserId().equals(GlobalData.getInstace().user.getId())) {
                projectSignInfo.setSignState(0);
                break;
            }
        }
        refreshAdapter();
    }

    @Override
    public void onSetProjectSignRemindSuccess() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REFRESH_LIST with RESULT_OK does work: the list reloads and the home pager returns
        // to its first page.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case REFRESH_LIST:
                    needRefresh = true;
                    refreshModuleList();
                    if (projectHomePageFragment != null)
                        projectHomePageFragment.fragmentViewPager.setCurrentItem(0);

                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setupClick() {
        super.setupClick();
    }

    @Override
    public void setFirstPositionRead() {
        super.setFirstPositionRead();

        // Runs after 500 ms, and only while this fragment is the home fragment's current page,
        // marking the first memo read without redrawing the list.
        MyApplication.getInstance().globalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (projectHomePageFragment != null && projectHomePageFragment.getCurrentFragment() == ProjectMemoFragment.this)
                    if (projectMemoInfos.size()>0){
                        projectMemoAdapter.modifyItemStateUnnotifyData(projectMemoInfos.get(0), false);
                    }
            }
        }, 500);
    }

    @Override
    public void updateReadState(int firstPosition, int lastPosition) {
        // Marks each row in the visible range as read, skipping positions below 1.
        for (int i = firstPosition; i <= lastPosition; i++) {
            if (i>=1)
                projectMemoAdapter.modifyItemStateUnnotifyData(projectMemoAdapter.getItem(i), false);
        }
    }

    @Override
    public void add(View view) {
        Intent intent = new Intent(getActivity(), EditMemoActivity.class);
        // "way" set to "create" opens the editor in create mode; the result returns to
        // onActivityResult under REFRESH_LIST.
        intent.putExtra("way", "create");
        startActivityForResult(intent, REFRESH_LIST);
    }

    @Override
    public void changeLocalReadState(BaseProjectModuleInfo baseProjectModuleInfo) {
        // Read-state changes are persisted by writing the memo to the local database through the
        // presenter.
        projectMemoPresenter.insertLocalDb((ProjectMemoInfo) baseProjectModuleInfo);
    }

    @Override
    protected void refreshAdapter() {
        // Raises the global firstPageNeedFresh flag before redrawing, so the change is not limited
        // to this list.
        GlobalData.getInstace().firstPageNeedFresh = true;
        projectMemoAdapter.notifyDataSetChanged();
    }

    /**
     * 点击用户：无用户信息时先请求，否则直接打开好友详情
     */
    @Override
    public void onItemClickGetUserInfo(UserInfo userInfo, String userId) {

        if (userInfo == null) {
            // The fetched user arrives in onGetUserInfoSuccess, which opens the same screen.
            getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(), userId);
        } else {
            Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
            Bundle bd = new Bundle();
            bd.putSerializable("friendInfo", userInfo);
            intent.putExtra("bd", bd);

            startActivity(intent);
        }
    }

    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {

        // Passes the fetched user to FriendInfoActivity in a Bundle under "bd", the same layout as
        // the direct path in onItemClickGetUserInfo.
        Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable("friendInfo", userInfo);
        intent.putExtra("bd", bd);

        startActivity(intent);
    }

    /**
     * These MainView callbacks are left empty, so nothing on this screen reacts to them.
     */
    @Override
    public void onGetCompanyInfoSuccess(CompanyInfo companyInfo) {

    }

    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo) {

    }

    @Override
    public void onGetInvitationListSuccess(ArrayList<InvitationListInfo> invitateInfos) {

    }

    @Override
    public void onSetInvitationStateSuccess(String invitateId) {

    }

    @Override
    public void GetProjectInfoSuccess() {

    }

    @Override
    public void getReadingReminderCountSuccess(int readingCount, String parameter) {

    }

    @Override
    public void getReadingReminderListSuccess(ArrayList<NewMsgInfo> newMsgInfos) {

    }

    @Override
    public void setReadingRemindersSuccess() {

    }

    @Override
    public void setReadingRemindersByConditionsSuccess() {

    }

    @Override
    public void getReadReminderCountByProjectSuccess(ArrayList<ProjectReminderCount> reminderCounts) {

    }
}
