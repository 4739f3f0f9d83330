/*
 * Shows a paged list of project schedules and lets the user toggle each one's finish and accept
 * state. Pages come from one of three sources. Inside ProjectCalendarActivity they come from the
 * calendar presenter. Otherwise they come from a server query string built from the selected
 * filters, or from a local cache query when caching is on and the network is down. Results land in
 * onGetListSuccess or onGetProjectScheduleSuccess, which replace or append to the shared
 * scheduleInfos list depending on startIndex. State toggles record the tapped item in
 * projectScheduleInfo, and the presenter's success callbacks later copy the server's values back
 * onto that recorded item.
 */
package com.cytenor.anterroom.project.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ab.db.storage.AbStorageQuery;
import com.ab.util.AbAppUtil;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.NewMsgInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.data.project.ProjectReminderCount;
import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.Listener.OnGetUserInfoListener;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.project.activity.EditScheduleActivity;
import com.cytenor.anterroom.project.activity.ProjectCalendarActivity;
import com.cytenor.anterroom.project.adapter.RecycleProjectScheduleAdapter;
import com.cytenor.anterroom.project.listener.ProjectScheduleSetStateListener;
import com.cytenor.anterroom.project.presenter.ProjectClalendarPresenter;
import com.cytenor.anterroom.project.presenter.ProjectModuleDataPresenter;
import com.cytenor.anterroom.project.presenter.ProjectScheduleSetStatePresenter;
import com.cytenor.anterroom.project.view.ProjectClalendarView;
import com.cytenor.anterroom.project.view.ProjectModuleDataView;
import com.cytenor.anterroom.project.view.ProjectScheduleSetStateView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as listener for adapter events and as view for four presenters, so most presenter callbacks
 * it must implement are left empty.
 */
public class ProjectScheduleFragment extends ProjectModuleListFragment implements ProjectScheduleSetStateListener, ProjectScheduleSetStateView, ProjectModuleDataView, OnGetUserInfoListener, MainView,ProjectClalendarView {

    /**
     * Bound in setupView to the same scheduleInfos instance this class fills in place, so
     * notifyDataSetChanged is enough to show new data.
     */
    private RecycleProjectScheduleAdapter         projectScheduleAdapter;
    private ProjectScheduleSetStatePresenter      scheduleSetStatePresenter;
    /**
     * The item whose finish or accept state was last toggled; the onSet...Success callbacks write
     * server results onto it, so it must be set before those requests are sent.
     */
    private ProjectScheduleInfo                   projectScheduleInfo;
    private GetUserInfoPresenter                  getUserInfoPresenter;
    ProjectModuleDataPresenter                    presenter;
    List<ProjectScheduleInfo>                     scheduleInfos;
    ProjectClalendarPresenter                     projectClalendarPresenter ;
    /**
     * Request code used when opening EditScheduleActivity; onActivityResult refreshes the list
     * only for this code.
     */
    public static final int REFRESH_LIST = 10110;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_project_memo,container,false);
    }

    @Override
    public void setupView() {
        super.setupView();
        // Matches the source type 10 passed to ProjectModuleDataPresenter in setupPresenter.
        SoucrceType = 10;
        projectScheduleAdapter = new RecycleProjectScheduleAdapter(getContext());
        scheduleInfos = new ArrayList<>();
        mEditModuleImage.setImageResource(R.mipmap.edit_memo);
        mEditModuleText.setText(R.string.write_schedule);
        projectScheduleAdapter.setProjectInfo(selectedProjectInfo);
        projectScheduleAdapter.setScheduleInfos(scheduleInfos);
        projectScheduleAdapter.setProjectScheduleSetStateListener(this);
        projectScheduleAdapter.setLikeListener(this);
        projectScheduleAdapter.setOnModuleStateListener(this);
        projectScheduleAdapter.setOnGetUserInfoListener(this);
        // The header is left out inside the calendar screen; updateReadState uses its presence to
        // decide whether position 0 is a real item.
        if (!(getActivity() instanceof ProjectCalendarActivity)) {
            projectScheduleAdapter.setmHeaderView(module_head);
        }
        lv_Modules.setAdapter(projectScheduleAdapter);
        setupData();
    }

    @Override
    public void setupPresenter() {
        super.setupPresenter();
        // Source type 10 here must agree with SoucrceType set in setupView.
        presenter = new ProjectModuleDataPresenter(this,10);
        scheduleSetStatePresenter = new ProjectScheduleSetStatePresenter(this);
        getUserInfoPresenter = new GetUserInfoPresenter(this);
        projectClalendarPresenter = new ProjectClalendarPresenter(this);
    }


    @Override
    public int getRefreshSie() {
        int size = 10;
        // Returns the larger of the loaded count and one page of 10, so a refresh reloads
        // everything already shown; 23 loaded gives 23, 4 loaded gives 10.
        size = scheduleInfos.size() >= 10 ? scheduleInfos.size() : 10;
        return size;
    }

    @Override
    public void onResume() {
        // Global flag set elsewhere; cleared right after the redraw so it triggers only once.
        if (GlobalData.getInstace().videoNeedFresh) {
            projectScheduleAdapter.notifyDataSetChanged();
            GlobalData.getInstace().videoNeedFresh = false;
        }
        super.onResume();
    }

    /**
     * Set to supervisionConditions at each server request; the final query is the filter prefix
     * plus this suffix.
     */
    private String conditions = "";
    /**
     * Excludes state 99 and orders by state, priority, then newest plan date; the two %d slots
     * receive offset and count, so startIndex 20 and size 10 give "limit 20 , 10".
     */
    private String supervisionConditions="ps.State<>99 order by ps.State,ps.Priority, ps.PlanDate desc limit %d , %d" ;

    /**
     * 打开编辑日程页面
     */
    public void addSchedule(View view){
        Intent intent = new Intent(getActivity(), EditScheduleActivity.class);
        // Launched for a result so onActivityResult can refresh the list once the editor returns
        // RESULT_OK.
        intent.putExtra("projectshowtype", 1);
        startActivityForResult(intent,REFRESH_LIST);
    }

    @Override
    public void getModuleList(boolean refresh, boolean loadMore) {
        // Load-more starts after the items already held; any other call resets to 0. A refresh
        // with 15 loaded and loadMore false therefore asks for offset 0, count 15.
        startIndex = scheduleInfos.size();
        int size = 10;
        if (refresh) {
            size = getRefreshSie();
        }
        if (!loadMore) {
            startIndex = 0;
        }
        conditions = supervisionConditions;
        // "-1" stands for no selected project; the offline branch skips the ProjectId filter in
        // that case.
        String projectId = "-1";
        if (selectedProjectInfo != null) {
            projectId = selectedProjectInfo.getId();
        }
        if (getActivity() instanceof ProjectCalendarActivity) {
            // Calendar hosting ignores all list filters and re-runs the last stored calendar
            // criteria.
            refreshCalendarSchedule(calendarProjectId, fromDate, toDate, userId);
            firstIn = false;
        } else {
            String condition = "";
            // Each fragment ends in "and " so any subset can be prepended to supervisionConditions
            // and still form one valid WHERE clause.
            String createrCondition = "ps.CreatePersonId = '%s' and ";
            String projectGroupCondition = " ps.ProjectGroupId = '%s' and ";
            String dateCondition = "ps.State<>99  and ps.CreateDate between '%s 00:00:00' and '%s 23:59:59' and ";
            // An id of "-1" means "everyone", so no creator filter is added.
            if (createPerson != null && !createPerson.getId().equals("-1")) {
                createrCondition = String.format(createrCondition, createPerson.getId());
                condition = condition + createrCondition;
            }
            if (selectSubprojectInfo != null && !selectSubprojectInfo.getId().equals("-1")) {
                projectGroupCondition = String.format(projectGroupCondition, selectSubprojectInfo.getId());
                condition = condition + projectGroupCondition;
            }
            // The date filter needs both ends set, and is skipped when the start equals the
            // localized "all" label.
            if (!RUtils.isEmpty(selectedStartDate) && !RUtils.isEmpty(selectedEndDate)
                    && !selectedStartDate.equals(getString(R.string.all))) {
                // Each day is widened to 00:00:00 through 23:59:59, so equal start and end dates
                // cover one whole day.
                dateCondition = String.format(dateCondition, selectedStartDate, selectedEndDate);
                condition = condition + dateCondition;
            }
            // Goes to the server when local caching is disabled, or when it is enabled and the
            // network is available; only the remaining case reads the cache.
            if (!GlobalData.getInstace().isSupportLocalCache) {
                // Filter parts were already formatted, so this second format only fills the two %d
                // slots of the limit clause.
                presenter.getList(projectId, String.format(condition + conditions, startIndex, size));
            } else if (AbAppUtil.isNetworkAvailable(getActivity())) {
                presenter.getList(projectId, String.format(condition + conditions, startIndex, size));
            } else {
                // 无网络时从本地缓存读取
                AbStorageQuery abStorageQuery = new AbStorageQuery();
                if (!projectId.equals("-1")) {
                    abStorageQuery.equals("ProjectId", projectId);
                }
                abStorageQuery.setOffset(startIndex);
                abStorageQuery.setLimit(size);
                abStorageQuery.setOrderBy("CreateDate desc");
                if (createPerson != null && !createPerson.getId().equals("-1")) {
                    abStorageQuery.equals("CreatePersonId", createPerson.getId());
                }
                if (selectSubprojectInfo != null && !selectSubprojectInfo.getId().equals("-1")) {
                    abStorageQuery.equals("ProjectGroupId", selectSubprojectInfo.getId());
                }
                if (!RUtils.isEmpty(selectedStartDate) && !RUtils.isEmpty(selectedEndDate)
                        && !selectedStartDate.equals(getString(R.string.all))) {
                    String startTime = selectedStartDate + " 00:00:00";
                    String endTime = selectedEndDate + " 23:59:59";
                    // Bounds are converted with Utils.dateTimeStringToSecondStringSS so they
                    // compare in the same form as the cached CreateDate column.
                    abStorageQuery.greaterThanEqualTo("CreateDate", Utils.dateTimeStringToSecondStringSS(startTime));
                    abStorageQuery.lessThanEqualTo("CreateDate", Utils.dateTimeStringToSecondStringSS(endTime));
                }
                presenter.getLocalList(abStorageQuery);
            }
        }
    }

    @Override
    public void updateReadState(int firstPosition, int lastPosition) {
        // Walks the visible range inclusively and marks each item via modifyItemStateUnnotifyData
        // without redrawing; position 0 is skipped only when a header view exists.
        for (int i = firstPosition; i <= lastPosition; i++) {
            // 有头部视图时跳过第0项
            if (projectScheduleAdapter.getmHeaderView() == null || i >= 1) {
                projectScheduleAdapter.modifyItemStateUnnotifyData(projectScheduleAdapter.getItem(i), false);
            }
        }
    }

    @Override
    public void add(View v) {
        // The clicked view is not needed; this just opens the schedule editor.
        addSchedule(null);
    }

    @Override
    public void changeLocalReadState(BaseProjectModuleInfo baseProjectModuleInfo) {
        // Persists the item through the presenter's local database insert.
        presenter.insertLocalDb(baseProjectModuleInfo);
    }

    @Override
    public void onCreateSuccess(BaseProjectModuleInfo baseInfo) {

    }

    @Override
    public void onModifySuccess(int serviceType, BaseProjectModuleInfo baseInfo) {

    }

    @Override
    public void onDeleteSuccess(int sourceType, String itemId) {

    }

    @Override
    public void onGetListSuccess(int sourceType, List<?> arrayList) {
        // Recreates the list if it is null before merging the page.
        if (scheduleInfos == null ) {
            scheduleInfos = new ArrayList<>();
        }
        // Offset 0 marks a first page or refresh, so old items are dropped; any other offset
        // appends the page.
        if (startIndex ==0){
            scheduleInfos.clear();
        }
        // Unchecked cast: the presenter for source type 10 is expected to deliver
        // ProjectScheduleInfo items.
        scheduleInfos.addAll((ArrayList<ProjectScheduleInfo>)arrayList);
        projectScheduleAdapter.notifyDataSetChanged();
        // Marks the first item read after the data change is applied.
        setFirstPositionRead();
        // Ends both the footer load-more spinner and the home page's header refresh, whichever one
        // started this load.
        abPullToRefreshView.onFooterLoadFinish();
        if (projectHomePageFragment != null) {
            projectHomePageFragment.onHeaderRefreshFinish();
        }
        // The empty-list tip is managed only outside the calendar screen.
        if (!(getActivity() instanceof ProjectCalendarActivity)) {
            if (scheduleInfos.size() == 0) {
                mNoModuleTipText.setVisibility(View.VISIBLE);
                mNoModuleTipText.setText(R.string.no_schedule_tips);
            } else {
                mNoModuleTipText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setFirstPositionRead() {
        super.setFirstPositionRead();
        // Waits 500 ms, then marks the first item only if this fragment is still the home page's
        // current page and the list is non-empty, because the user may have switched pages or the
        // list may have emptied in between.
        MyApplication.getInstance().globalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (projectHomePageFragment != null && projectHomePageFragment.getCurrentFragment() == ProjectScheduleFragment.this&&scheduleInfos.size()>0)
                    projectScheduleAdapter.modifyItemStateUnnotifyData(scheduleInfos.get(0),false);
            }
        },500);
    }

    @Override
    public void onGetInfoSuccess(BaseProjectModuleInfo baseInfo) {

    }

    @Override
    public void onInsertCacheDbSuccess() {

    }

    @Override
    public void onDeleteCacheDbSuccess() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the editor triggers a reload; needRefresh is set first so
        // refreshModuleList performs the reload.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case REFRESH_LIST:
                    needRefresh = true;
                    refreshModuleList();
                    if (projectHomePageFragment != null) {
                        // Switches the home page pager to page index 2 after a new schedule is
                        // saved.
                        projectHomePageFragment.fragmentViewPager.setCurrentItem(2);
                    }
                    break;
                default:
                    break;
            }
        }
        // The superclass still receives every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void refreshAdapter(){
        projectScheduleAdapter.notifyDataSetChanged();
    }


    @Override
    public void onProjectScheduleSetFinishState(ProjectScheduleInfo projectScheduleInfo1) {
        projectScheduleInfo = projectScheduleInfo1;
        // The responsible user toggles at once; anyone else must confirm in a dialog first.
        if (GlobalData.getInstace().user.getId().equals(projectScheduleInfo1.getResponsibleUserId())) {
            projectScheduleAdapter.modifyItemStateUnnotifyData(projectScheduleInfo1,false);
            // Math.abs(state - 1) flips 0 to 1 and 1 to 0; a state of 2 would become 1.
            scheduleSetStatePresenter.setScheduleFinishState(projectScheduleInfo1.getProjectId(), projectScheduleInfo1.getId(), Math.abs(projectScheduleInfo1.getState() - 1));
        } else {
            String message = getString(R.string.confirm_schedule_finish);
            String finish_type;
            // A state of 1 means the item will be set to unfinished, so the dialog text names that
            // action.
            if (projectScheduleInfo1.getState() == 1) {
                finish_type = getString(R.string.no_finish_title);
            } else {
                finish_type = getString(R.string.finish_title);
            }
            // The confirmation text holds a "**" placeholder that is replaced with the action
            // name.
            message = message.replace("**", finish_type);

            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.warm_tips)
                    .setMessage(message)
                    .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            projectScheduleAdapter.modifyItemStateUnnotifyData(projectScheduleInfo1,false);
                            scheduleSetStatePresenter.setScheduleFinishState(projectScheduleInfo1.getProjectId(), projectScheduleInfo1.getId(), Math.abs(projectScheduleInfo1.getState() - 1));
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create();
            // getButton returns the buttons only after show(), so the colour changes must follow
            // it.
            alertDialog.show();
            // BUTTON2 is the negative (cancel) button and BUTTON1 the positive (confirm) button.
            alertDialog.getButton(AlertDialog.BUTTON2).setTextColor(getResources().getColor(R.color.font_black));
            alertDialog.getButton(AlertDialog.BUTTON1).setTextColor(getResources().getColor(R.color.blue));
        }
    }

    @Override
    public void onProjectScheduleSetAcceptState(ProjectScheduleInfo projectScheduleInfo1) {
        projectScheduleInfo = projectScheduleInfo1;
        // Sends 0 to withdraw an existing acceptance and 1 to accept, toggling the current user's
        // state.
        if (Isaccepted(projectScheduleInfo1)) {
            scheduleSetStatePresenter.setScheduleAcceptState(projectScheduleInfo1.getProjectId(), projectScheduleInfo1.getId(), 0);
        } else {
            scheduleSetStatePresenter.setScheduleAcceptState(projectScheduleInfo1.getProjectId(), projectScheduleInfo1.getId(), 1);
        }
    }

    /**
     * 查看是否已领取
     */
    public boolean Isaccepted(ProjectScheduleInfo projectMemoInfo){
        boolean result = false;
        // Returns true when the current user is the responsible user with accept 1. Failing that,
        // it scans signInfos for the current user with signState 1. A responsible user with accept
        // 0 can still match through signInfos.
        if(projectMemoInfo.getResponsibleUserId().equals(GlobalData.getInstace().user.getId())
                && projectMemoInfo.getAccept() == 1){
            result = true;
        }else {
            Iterator<ProjectSignInfo> iterator = projectMemoInfo.signInfos.iterator();
            while (iterator.hasNext()){
                ProjectSignInfo projectSignInfo = iterator.next();
                if(projectSignInfo.getUserId().equals(GlobalData.getInstace().user.getId())
                        && projectSignInfo.getSignState() == 1){
                    result = true;
                    break;
                }
            }
        }
        return result;
    }


    @Override
    public void onItemClickGetUserInfo(UserInfo userInfo,String userId) {
        // A null userInfo means only the id is known, so the profile is fetched first and
        // onGetUserInfoSuccess opens the same screen.
        if(userInfo == null){
            getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(),userId);
        }else {
            Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
            Bundle bundle = new Bundle();
            // FriendInfoActivity receives the user in a bundle nested under the "bd" extra with
            // key "friendInfo"; onGetUserInfoSuccess must use the same keys.
            bundle.putSerializable("friendInfo",userInfo);
            intent.putExtra("bd", bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {
        Intent intent = new Intent(getActivity(),FriendInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("friendInfo",userInfo);
        intent.putExtra("bd",bundle);
        startActivity(intent);
    }

    @Override
    public void onGetCompanyInfoSuccess(CompanyInfo companyInfo) {

    }

    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo) {

    }

    @Override
    public void onGetInvitationListSuccess(ArrayList<InvitationListInfo> invitationListInfos) {

    }

    @Override
    public void onSetInvitationStateSuccess(String projId) {

    }

    @Override
    public void GetProjectInfoSuccess() {

    }

    @Override
    public void getReadingReminderCountSuccess(int readingRemindersCount,String faceImage) {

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
    public void getReadReminderCountByProjectSuccess(ArrayList<ProjectReminderCount> projectReminderCounts) {

    }

    @Override
    public void onSetFinishStateSuccess(ArrayList<ProjectScheduleInfo> projectScheduleInfos) {
        // Only the first returned schedule is used; its state and finish fields are copied onto
        // the recorded item so the adapter shows the server's result.
        ProjectScheduleInfo projectScheduleInfo1 = projectScheduleInfos.get(0);
        projectScheduleInfo.setState(projectScheduleInfo1.getState());
        projectScheduleInfo.setFinishUserId(projectScheduleInfo1.getFinishUserId());
        projectScheduleInfo.setFinishUserName(projectScheduleInfo1.getFinishUserName());
        projectScheduleInfo.setFinishDate(projectScheduleInfo1.getFinishDate());
        projectScheduleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSetAcceptStateSuccess(ArrayList<ProjectScheduleInfo> projectScheduleInfos) {
        ProjectScheduleInfo projectScheduleInfo1 = projectScheduleInfos.get(0);
        // Replaces both the accept flag and the whole sign list, since Isaccepted reads both.
        projectScheduleInfo.setAccept(projectScheduleInfo1.getAccept());
        projectScheduleInfo.signInfos = projectScheduleInfo1.signInfos;
        projectScheduleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetProjectDotListSuccess(String result) {

    }

    @Override
    public void onGetProjectScheduleSuccess(List<ProjectScheduleInfo> scheduleInfos) {
        // The parameter shadows the field, so this. selects the adapter's list.
        if (this.scheduleInfos == null ) {
            this.scheduleInfos = new ArrayList<>();
        }
        // Same replace-or-append rule as onGetListSuccess, keyed on startIndex, which
        // refreshCalendarSchedule resets to 0.
        if (startIndex ==0){
            this.scheduleInfos.clear();
        }
        this.scheduleInfos.addAll(scheduleInfos);
        projectScheduleAdapter.notifyDataSetChanged();
        abPullToRefreshView.onFooterLoadFinish();
        if (projectHomePageFragment != null) {
            projectHomePageFragment.onHeaderRefreshFinish();
        }
        if (!(getActivity() instanceof ProjectCalendarActivity)) {
            if (this.scheduleInfos.size() == 0) {
                mNoModuleTipText.setVisibility(View.VISIBLE);
                mNoModuleTipText.setText(R.string.no_schedule_tips);
            } else {
                mNoModuleTipText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Last calendar criteria, kept so getModuleList can re-run them on refresh.
     */
    private String calendarProjectId = "";
    private String fromDate = "";
    private String toDate  = "";
    private String userId  = "";
    private boolean firstIn = false ;

    /**
     * 按日历条件刷新日程;presenter 尚未创建时只记录条件
     */
    public void refreshCalendarSchedule(String projectId,String fromDate,String toDate,String userId){
        // The criteria are stored even if the presenter is missing, so a later getModuleList can
        // reuse them.
        this.calendarProjectId = projectId ;
        this.fromDate = fromDate ;
        this.toDate = toDate ;
        this.userId = userId ;
        // The presenter exists only after setupPresenter; before that, this only records the
        // criteria and sets firstIn.
        if (projectClalendarPresenter != null){
            // Calendar queries always restart at offset 0, so the result replaces the list.
            startIndex = 0 ;
            projectClalendarPresenter.getProjectReminderList(projectId,fromDate,toDate,userId);
        }else{
            firstIn = true ;
        }

    }

}
