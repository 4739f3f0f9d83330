/*
 * Shows a paged list of a project's supervision records and lets the user add new ones.
 * getModuleList turns the selected phase, creator, subproject and date range into a where-clause
 * string with a trailing limit and sends it to ProjectModuleDataPresenter. When local caching is
 * on and there is no network, it builds an AbStorageQuery instead. Results come back in
 * onGetListSuccess, which replaces or appends to the list shared with the adapter, depending on
 * the startIndex that getModuleList set. Adding opens EditSupervisionActivity for a result, and a
 * successful return triggers a refresh.
 */
package com.cytenor.anterroom.project.fragment;

import android.app.Activity;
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
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.data.project.ProjectReminderCount;
import com.cytenor.anterroom.common.data.project.ProjectSupervisionInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.Listener.OnGetUserInfoListener;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.project.activity.EditSupervisionActivity;
import com.cytenor.anterroom.project.adapter.RecycleProjectSuppervisionAdapter;
import com.cytenor.anterroom.project.presenter.ProjectModuleDataPresenter;
import com.cytenor.anterroom.project.view.ProjectModuleDataView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectSupervisionFragment extends ProjectModuleListFragment implements ProjectModuleDataView,OnGetUserInfoListener,MainView
{
    /**
     * Request code for every start of EditSupervisionActivity here; onActivityResult refreshes
     * only for this code.
     */
    public static final int REFRESH_LIST = 10102;
    ProjectModuleDataPresenter presenter;
    /**
     * The adapter holds this same list instance, given to it in setupView, so changing it and then
     * calling notifyDataSetChanged updates the screen.
     */
    List<ProjectSupervisionInfo> supervisionInfos;
    private RecycleProjectSuppervisionAdapter supervisionAdapter;
    private String conditions = "";
    private ProjectPhaseInfo selectedProjectPhaseInfo;
    /**
     * The two %d placeholders are filled last with offset and count, so startIndex 20 and size 10
     * end as "limit 20 , 10"; rows with State 99 are always excluded.
     */
    private String supervisionConditions = "psv.State<>99 order by psv.CreateDate desc limit %d , %d";
    private GetUserInfoPresenter getUserInfoPresenter;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_project_memo, container, false);

        return view;
    }

    @Override
    public void setupView()
    {
        super.setupView();
        // Same source type 2 that setupPresenter passes to ProjectModuleDataPresenter.
        SoucrceType = 2;
        supervisionAdapter = new RecycleProjectSuppervisionAdapter(getContext());
        // The list is created here, before it reaches the adapter; getRefreshSie and getModuleList
        // call size() on it, so they need setupView to have run.
        supervisionInfos = new ArrayList<>();
        mEditModuleImage.setImageResource(R.mipmap.edit_supervision);
        mEditModuleText.setText(R.string.write_supervision);
        supervisionAdapter.setProjectInfo(selectedProjectInfo);
        supervisionAdapter.setSupervisionInfos(supervisionInfos);
        supervisionAdapter.setLikeListener(this);
        supervisionAdapter.setOnModuleStateListener(this);
        supervisionAdapter.setOnGetUserInfoListener(this);
        supervisionAdapter.setmHeaderView(module_head);
        lv_Modules.setAdapter(supervisionAdapter);
        setupData();
        // Reads the "ProjectId" fragment argument, so the fragment must be created with it.
        createrPersonPresenter.getCreatePersonOfProjectBlackborad(getArguments().getString("ProjectId"), 3);
    }

    @Override
    public void setupPresenter()
    {
        super.setupPresenter();
        presenter = new ProjectModuleDataPresenter(this,2);
        getUserInfoPresenter = new GetUserInfoPresenter(this);
    }

    @Override
    public int getRefreshSie()
    {
        // A refresh reloads at least 10 rows, or every row already loaded: 25 loaded gives 25, 4
        // loaded gives 10.
        int size = supervisionInfos.size();
        if(size < 10)
        {
            size = 10;
        }
        return size;
    }

    @Override
    public void onResume()
    {
        // The global flag is cleared after the redraw, so each time it is set causes one redraw.
        if(GlobalData.getInstace().videoNeedFresh)
        {
            supervisionAdapter.notifyDataSetChanged();
            GlobalData.getInstace().videoNeedFresh = false;
        }
        super.onResume();
    }

    public void addSupervision(View view)
    {
        // The three items differ only in the resource_method extra, 0, 1 or 2, in the order the
        // items are listed; all return through REFRESH_LIST.
        new ActionSheetDialog(getActivity()).builder()
                .addSheetItem(getString(R.string.paizhao), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener()
                        {
                            @Override
                            public void onClick(int which)
                            {
                                Intent intent = new Intent(getActivity(), EditSupervisionActivity.class);
                                intent.putExtra("resource_method", 0);
                                startActivityForResult(intent, REFRESH_LIST);
                            }
                        })
                .addSheetItem(getString(R.string.upload_picture_from_xiangce), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener()
                        {
                            @Override
                            public void onClick(int which)
                            {
                                Intent intent = new Intent(getActivity(), EditSupervisionActivity.class);
                                intent.putExtra("resource_method", 1);
                                startActivityForResult(intent, REFRESH_LIST);
                            }
                        })
                .addSheetItem(getString(R.string.upload_video_from_xiangce), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener()
                        {
                            @Override
                            public void onClick(int which)
                            {
                                Intent intent = new Intent(getActivity(), EditSupervisionActivity.class);
                                intent.putExtra("resource_method", 2);
                                startActivityForResult(intent, REFRESH_LIST);
                            }
                        })
                .setCanceledOnTouchOutside(true)
                .setCancelable(true).show();
    }

    @Override
    public void getModuleList(boolean refresh, boolean loadMore)
    {
        // By default the offset is the number of rows held, so a load-more fetches the next page;
        // any other call starts again from 0. onGetListSuccess later reads startIndex to decide
        // whether to clear the list.
        startIndex = supervisionInfos.size();
        // Normal pages hold 10 rows; a refresh uses getRefreshSie so the rows already shown are
        // fetched again.
        int size = 10;
        if (refresh)
        {
            size = getRefreshSie();
        }
        if (!loadMore)
        {
            startIndex = 0;
        }

        /***
         * 调用分阶段，久把where分阶段加进去，否则不加
         * */
        if (selectedProjectPhaseInfo != null && !selectedProjectPhaseInfo.getId().equals("-1"))
        {
            // The phase clause goes in front so "order by ... limit" stays at the end of the
            // string.
            conditions = "psv.ProjectPhaseId='"+selectedProjectPhaseInfo.getId()+"'" +" and "+supervisionConditions;
        }else
        {
            conditions = supervisionConditions;
        }
        // "-1" stands for no project; in the offline branch it means no ProjectId filter is added.
        String ProjectId = "-1";
        if(selectedProjectInfo != null)
        {
            ProjectId = selectedProjectInfo.getId();
        }

        // Each optional clause ends in "and " so the pieces can be joined straight onto
        // conditions; with creator u1 and a date range, the text is the creator clause, then the
        // date clause, then the phase or State clause and the order and limit.
        String temp = "";
        String createrCondition = "psv.CreatePersonId = '%s' and ";
        String projectGroupCondition = " psv.ProjectGroupId = '%s' and ";
        String dateCondition = "psv.State<>99  and psv.CreateDate between '%s 00:00:00' and '%s 23:59:59' and ";
        if (createPerson != null&&!createPerson.getId().equals("-1"))
        {
            temp = temp + String.format(createrCondition, createPerson.getId());
        }

        if (selectSubprojectInfo != null&&!selectSubprojectInfo.getId().equals("-1"))
        {
            temp = temp + String.format(projectGroupCondition, selectSubprojectInfo.getId());
        }

        // The date filter needs both dates, and the start must not be the localized "all" text.
        if(!RUtils.isEmpty(selectedStartDate)&& !RUtils.isEmpty(selectedEndDate)&&!selectedStartDate.equals(getString(R.string.all)))
        {
            temp = temp + String.format(dateCondition, selectedStartDate, selectedEndDate);
        }

        // The server is queried when caching is off, or when caching is on and the network is up.
        if(!GlobalData.getInstace().isSupportLocalCache){
            // Only the two %d placeholders remain at this point, since the %s values were already
            // filled in above.
            presenter.getList(ProjectId,String.format(temp + conditions, startIndex,size));
        }else{
            if(AbAppUtil.isNetworkAvailable(getActivity())){
                presenter.getList(ProjectId,String.format(temp + conditions, startIndex,size));
            }else{
                // The offline query applies the project, creator, subproject and date filters as
                // field comparisons, with the same offset, limit and newest-first order.
                AbStorageQuery abStorageQuery = new AbStorageQuery();
                if (!ProjectId.equals("-1"))
                {
                    abStorageQuery.equals("ProjectId", ProjectId);
                }
                abStorageQuery.setOffset(startIndex);
                abStorageQuery.setLimit(size);
                abStorageQuery.setOrderBy("CreateDate desc");
                if (createPerson != null&&!createPerson.getId().equals("-1"))
                {
                    abStorageQuery.equals("CreatePersonId", createPerson.getId());
                }
                if (selectSubprojectInfo != null&&!selectSubprojectInfo.getId().equals("-1"))
                {
                    abStorageQuery.equals("ProjectGroupId",selectSubprojectInfo.getId());
                }
                if(!RUtils.isEmpty(selectedStartDate)&& !RUtils.isEmpty(selectedEndDate)&&!selectedStartDate.equals(getString(R.string.all)))
                {
                    // Both bounds are inclusive and cover whole days: the start from midnight, the
                    // end up to 23:59:59.
                    String beginDate = selectedStartDate+" 00:00:00";
                    String endDate = selectedEndDate+ " 23:59:59";
                    abStorageQuery.greaterThanEqualTo("CreateDate", Utils.dateTimeStringToSecondStringSS(beginDate));
                    abStorageQuery.lessThanEqualTo("CreateDate", Utils.dateTimeStringToSecondStringSS(endDate));

                }

                presenter.getLocalList(abStorageQuery);
            }
        }
    }

    @Override
    public void updateReadState(int firstPosition, int lastPosition)
    {
        // lastPosition is inclusive. Position 0 is skipped; setupView installs module_head as the
        // adapter's header view.
        for (int i = firstPosition; i <= lastPosition; i++)
        {
            if (i >= 1)
                supervisionAdapter.modifyItemStateUnNotifyData(supervisionAdapter.getItem(i), false);
        }
    }

    @Override
    public void add(View v)
    {
        // addSupervision never reads its view argument, so null is enough.
        addSupervision(null);
    }

    @Override
    public void changeLocalReadState(BaseProjectModuleInfo baseProjectModuleInfo) {
        presenter.insertLocalDb(baseProjectModuleInfo);
    }

    /**
     * These presenter callbacks have empty bodies here.
     */
    @Override
    public void onCreateSuccess(BaseProjectModuleInfo baseInfo)
    {

    }

    @Override
    public void onModifySuccess(int serviceType, BaseProjectModuleInfo baseInfo)
    {

    }

    @Override
    public void onDeleteSuccess(int sourceType, String id)
    {

    }

    @Override
    public void onGetListSuccess(int sourceType, List<?> arrayList)
    {
        // The list is made again if it was never set up, so the addAll below cannot fail on null.
        if (supervisionInfos == null)
        {
            supervisionInfos = new ArrayList<>();
        }

        // startIndex 0 means a first load or a refresh, so old rows are dropped; otherwise the
        // page is appended. For example, with 10 rows held, a load-more adds rows 10 to 19.
        if (startIndex == 0)
        {
            supervisionInfos.clear();
        }

        // The cast is unchecked, so the presenter must deliver ProjectSupervisionInfo items or
        // reads from the list will fail later.
        supervisionInfos.addAll((ArrayList<ProjectSupervisionInfo>) arrayList);
        supervisionAdapter.notifyDataSetChanged();
        setFirstPositionRead();
        // Both the footer load-more and the parent's header refresh are ended on every result,
        // including an empty one.
        abPullToRefreshView.onFooterLoadFinish();
        if(projectHomePageFragment != null)
            projectHomePageFragment.onHeaderRefreshFinish();

        // The empty-state tip depends on the whole list, not on this page, so an empty load-more
        // page does not show it.
        if(supervisionInfos.size() == 0){
            mNoModuleTipText.setVisibility(View.VISIBLE);
            mNoModuleTipText.setText(R.string.no_supervision_tips);
        }else{
            mNoModuleTipText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setFirstPositionRead()
    {
        super.setFirstPositionRead();
        // mark the first item as read once this tab is the visible one
        MyApplication.getInstance().globalHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (projectHomePageFragment != null
                        && projectHomePageFragment.getCurrentFragment() == ProjectSupervisionFragment.this
                        && supervisionInfos.size() > 0)
                {
                    supervisionAdapter.modifyItemStateUnNotifyData(supervisionInfos.get(0), false);
                }
            }
        }, 500L);
    }

    @Override
    public void onGetInfoSuccess(BaseProjectModuleInfo baseInfo)
    {

    }

    @Override
    public void onInsertCacheDbSuccess() {

    }

    @Override
    public void onDeleteCacheDbSuccess() {

    }

    @Override
    protected void refreshAdapter() {
        // Sets the global firstPageNeedFresh flag before redrawing.
        GlobalData.getInstace().firstPageNeedFresh = true;
        supervisionAdapter.notifyDataSetChanged();
    }

    //在这个fragment添加数据之后，需要刷新即
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // needRefresh is set before refreshModuleList. After that the parent pager is moved to
        // page 1. super runs for every result.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case REFRESH_LIST:
                    needRefresh = true;
                    refreshModuleList();
                    if(projectHomePageFragment != null)
                        projectHomePageFragment.fragmentViewPager.setCurrentItem(1);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClickGetUserInfo(UserInfo userInfo, String userId)
    {
        // A null userInfo means the profile must be fetched by id with the current user's token.
        // onGetUserInfoSuccess then opens the same screen.
        if(userInfo == null)
        {
            getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(), userId);
        }else
        {
            // FriendInfoActivity gets the user under "friendInfo" inside a bundle stored as the
            // "bd" extra.
            Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("friendInfo", userInfo);
            intent.putExtra("bd", bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onGetUserInfoSuccess(UserInfo data)
    {
        // Uses the same "bd"/"friendInfo" layout as onItemClickGetUserInfo.
        Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("friendInfo", data);
        intent.putExtra("bd", bundle);
        startActivity(intent);
    }

    /**
     * This and every override below it have empty bodies; they exist only to satisfy the
     * implemented interfaces.
     */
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
    public void onSetInvitationStateSuccess(String state) {

    }

    @Override
    public void GetProjectInfoSuccess() {

    }

    @Override
    public void getReadingReminderCountSuccess(int count, String projectId) {

    }

    @Override
    public void getReadingReminderListSuccess(ArrayList<NewMsgInfo> list) {

    }

    @Override
    public void setReadingRemindersSuccess() {

    }

    @Override
    public void setReadingRemindersByConditionsSuccess() {

    }

    @Override
    public void getReadReminderCountByProjectSuccess(ArrayList<ProjectReminderCount> projectReminderCount) {

    }
}
