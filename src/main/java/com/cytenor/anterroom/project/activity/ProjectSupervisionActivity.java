/*
 * Lists the supervision records of the selected project in a pull-to-refresh list, filtered by
 * creator, project group and date through fields inherited from ProjectModuleListActivity, and
 * opens EditSupervisionActivity to write new records. getModuleList turns the current filters and
 * paging state into a condition string with a limit clause and passes it, with the project id, to
 * ProjectModuleDataPresenter. onGetListSuccess then either replaces or appends the loaded page,
 * depending on startIndex. When an edit returns RESULT_OK, both the list and the creator filter
 * options are reloaded. Tapping a record's author opens FriendInfoActivity, fetching the user
 * first through GetUserInfoPresenter when only an id is known.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.data.project.ProjectModuleStateInfo;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.data.project.ProjectSupervisionInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.OnGetUserInfoListener;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.firstpage.view.CreaterPersonsView;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.mine.widget.MinePopMenu;
import com.cytenor.anterroom.mine.widget.MinePopWindow;
import com.cytenor.anterroom.project.adapter.ProjectSupervisionAdapter;
import com.cytenor.anterroom.project.presenter.ProjectModuleDataPresenter;
import com.cytenor.anterroom.project.view.ProjectModuleDataView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectSupervisionActivity extends ProjectModuleListActivity implements ProjectModuleDataView, CreaterPersonsView,OnGetUserInfoListener,MainView {

    /**
     * Request code for EditSupervisionActivity; a RESULT_OK reply with this code triggers a reload
     * in onActivityResult.
     */
    public static final int REFRESH_LIST = 10102;
    private ListView lv_supervisions;
    private AdapterView.OnItemClickListener add_itemClickListener;
    private MinePopWindow add_PopWindow;
    private TextView mNoSuperVisionTipText;
    private ArrayList<MinePopMenu> minePopMenus;
    private ProjectSupervisionAdapter supervisionAdapter;
    private GetUserInfoPresenter getUserInfoPresenter;
    private ProjectPhaseInfo selectedProjectPhaseInfo;
    List<ProjectSupervisionInfo> supervisionInfos;
    ProjectModuleDataPresenter presenter;
    private String conditions = "";
    /**
     * Base filter and ordering, newest first; the two %d placeholders receive the row offset and
     * page size in getModuleList.
     */
    private String supervisionConditions = "psv.State<>99 order by psv.CreateDate desc limit %d , %d";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_project_supervision);
    }

    @Override
    public void setupView() {
        super.setupView();
        // The phase passed in limits the list to that phase and is forwarded to the editor when
        // adding a record.
        selectedProjectPhaseInfo = (ProjectPhaseInfo) getIntent().getSerializableExtra("phaseinfo");
        lv_supervisions = (ListView) findViewById(R.id.lv_supervisions);

        mEditModuleImage.setImageResource(R.mipmap.edit_supervision);
        mEditModuleText.setText(R.string.write_supervision);

        // module_head is added as a list header before setAdapter is called, which older Android
        // versions require.
        lv_supervisions.addHeaderView(module_head);
        mNoSuperVisionTipText = (TextView) findViewById(R.id.no_supervison_tip_text);
        supervisionAdapter = new ProjectSupervisionAdapter(this);
        supervisionInfos = new ArrayList<>();
        supervisionAdapter.setProjectInfo(selectedProjectInfo);
        supervisionAdapter.setSupervisionInfos(supervisionInfos);
        supervisionAdapter.setLikeListener(this);
        supervisionAdapter.setOnModuleStateListener(this);
        supervisionAdapter.setOnGetUserInfoListener(this);
        lv_supervisions.setAdapter(supervisionAdapter);

        // Falls back to "-1" when no project is selected; onActivityResult uses the same fallback
        // when it reloads the creators.
        String projecId = "-1";
        if(selectedProjectInfo!=null)
            projecId = selectedProjectInfo.getId();
        createrPersonPresenter.getCreatePersonOfProjectBlackborad(projecId,3);
    }

    @Override
    public void setupData(){
        super.setupData();
        // The add menu has a single entry, which is why the add item listener handles only
        // position 0.
        minePopMenus = new ArrayList<MinePopMenu>();
        MinePopMenu minePopMenu = new MinePopMenu();
        minePopMenu.setIcon_resid(R.mipmap.edit_supervision);
        minePopMenu.setText_resid(R.string.write_supervision);
        minePopMenus.add(minePopMenu);
    }


    @Override
    public void setupPresenter(){
        super.setupPresenter();
        presenter = new ProjectModuleDataPresenter(this, 2);
        getUserInfoPresenter = new GetUserInfoPresenter(this);
    }

    /**
     * A refresh reloads at least as many rows as are already shown: 23 loaded rows give 23, while
     * 4 give the minimum of 10.
     */
    @Override
    public int getRefreshSie(){
        int size = supervisionInfos.size();
        if(size<10) size = 10;
        return size;
    }

    @Override
    public void getModuleList(boolean refresh, boolean loadMore){
        // A load-more request starts after the rows already held, and any other request starts at
        // 0. With 20 rows loaded, load-more yields limit 20 , 10, and a refresh without load-more
        // yields limit 0 , 20.
        startIndex = supervisionInfos.size();
        int size = 10;
        if(refresh){
            size = getRefreshSie();
        }

        if(!loadMore){
            startIndex = 0;
        }

        // A phase id of "-1" means no phase filter; otherwise the phase filter is put in front of
        // the base conditions.
        if(selectedProjectPhaseInfo != null && !selectedProjectPhaseInfo.getId().equals("-1")){
            conditions = "psv.ProjectPhaseId='"+selectedProjectPhaseInfo.getId()+"' and "+ supervisionConditions;
        }else {
            conditions = supervisionConditions;
        }
        String ProjectId = "-1";
        if (selectedProjectInfo != null)
            ProjectId = selectedProjectInfo.getId();

        String condition = "";
        String createrCondition = "psv.CreatePersonId = '%s' and ";
        String projectGroupCondition = " psv.ProjectGroupId = '%s' and ";
        String dateCondition = "psv.State<>99  and psv.CreateDate between '%s 00:00:00' and '%s 23:59:59' and ";
        // Each optional filter ends with "and " so it can sit directly before conditions. An id of
        // "-1" marks the "all" choice and adds no filter.
        if (createPerson != null && !createPerson.getId().equals("-1")) {
            createrCondition = String.format(createrCondition, createPerson.getId());
            condition += createrCondition;
        }
        if (selectSubprojectInfo != null && !selectSubprojectInfo.getId().equals("-1")) {
            projectGroupCondition = String.format(projectGroupCondition, selectSubprojectInfo.getId());
            condition += projectGroupCondition;
        }

        if (!RUtils.isEmpty(selectedStartDate) && !RUtils.isEmpty(selectedEndDate) && !(selectedStartDate.equals(R.string.all))) {
            dateCondition = String.format(dateCondition, selectedStartDate, selectedEndDate);
            condition += dateCondition;
        }

        // Filters are formatted one by one beforehand, so this final format only fills the two %d
        // placeholders of the base conditions. For example, a creator filter with startIndex 0 and
        // size 10 gives a string ending in limit 0 , 10.
        presenter.getList(ProjectId, String.format(condition+conditions, startIndex, size));
    }

    @Override
    public void setupClick() {
        super.setupClick();
        add_itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                add_PopWindow.dismiss();
                // Position 0 is the only entry in minePopMenus and opens the editor the same way
                // addSupervision does.
                switch (position){
                    case 0:
                        Intent intent = new Intent(ProjectSupervisionActivity.this, EditSupervisionActivity.class);
                        intent.putExtra("projectshowtype", 1);
                        intent.putExtra("phaseinfo", selectedProjectPhaseInfo);
                        startActivityForResult(intent,REFRESH_LIST);
                        break;
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            // The header row and the three filter bars are routed here; any other view falls
            // through without action.
            case R.id.module_head_llt:
                addSupervision(v);
                break;
            case R.id.selected_project_creater_rlt:
                showCreaterDialog(v);
                break;
            case R.id.selected_project_group_rlt:
                showProjectGroupDialog(v);
                break;
            case R.id.selected_project_date_rlt:
                showDateDialog(v);
                break;

        }
    }

    public void addSupervision(View view){
        Intent intent = new Intent(this, EditSupervisionActivity.class);
        intent.putExtra("projectshowtype", 1);
        intent.putExtra("phaseinfo", selectedProjectPhaseInfo);
        startActivityForResult(intent,REFRESH_LIST);
    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful returns from the editor trigger a reload. needRefresh is set before
        // refreshModuleList runs, and the creator list is fetched again because a new record may
        // add a creator.
        if(resultCode == RESULT_OK) {
            switch (requestCode){
                case REFRESH_LIST:
                    needRefresh = true;
                    refreshModuleList();
                    createrPersonPresenter.getCreatePersonOfProjectBlackborad(selectedProjectInfo != null ? selectedProjectInfo.getId() : "-1", 3);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateSuccess(BaseProjectModuleInfo baseInfo) {

    }

    @Override
    public void onModifySuccess(int serviceType, BaseProjectModuleInfo baseInfo) {

    }

    @Override
    public void onDeleteSuccess(int sourceType, String sourceId) {

    }

    @Override
    public void onGetListSuccess(int sourceType, List<?>arrayList) {
        if(supervisionInfos ==null)
            supervisionInfos = new ArrayList<>();
        // A startIndex of 0 means the request was a first page or a refresh, so the old rows are
        // replaced; otherwise the page is appended.
        if(startIndex==0){
            supervisionInfos.clear();
        }
        supervisionInfos.addAll((ArrayList<ProjectSupervisionInfo>) arrayList);
        supervisionAdapter.notifyDataSetChanged();
        // An empty result shows the no-supervision tip and disables pull-to-refresh. The header
        // and footer loading indicators are finished in both cases.
        if(supervisionInfos.size() == 0){
            mNoSuperVisionTipText.setVisibility(View.VISIBLE);
            abPullToRefreshView.setPullRefreshEnable(false);
        }else{
            mNoSuperVisionTipText.setVisibility(View.GONE);
            abPullToRefreshView.setPullRefreshEnable(true);
        }
        abPullToRefreshView.onHeaderRefreshFinish();
        abPullToRefreshView.onFooterLoadFinish();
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
    public void onGetProjectModuleStateSuccess(ArrayList<ProjectModuleStateInfo> projectModuleStateInfos) {

    }

    @Override
    public void onModifyProjectModuleStateSuccess() {

    }

    @Override
    public void onGetCreaterPersonsSuccess(ArrayList<UserInfo> userInfos) {
        // Rebuilds the creator choices with an "all" entry first; its id "-1" is what
        // getModuleList treats as no creator filter.
        createrUserInfos.clear();
        UserInfo userInfo = new UserInfo();
        userInfo.setRemarkName(getString(R.string.all));
        userInfo.setId("-1");
        createrUserInfos.add(userInfo);
        if(userInfos != null)
            createrUserInfos.addAll(userInfos);
    }

    /**
     * A second entry point for the add action, delegating to addSupervision.
     */
    public void add(View view){
        addSupervision(view);
    }

    @Override
    public void onItemClickGetUserInfo(UserInfo userInfo, String id) {
        // Without a loaded user, the profile is fetched by id and onGetUserInfoSuccess opens the
        // same screen. Both paths pass the user in a bundle under "bd" with the key "friendInfo".
        if(userInfo == null){
            getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(),id);
        }else{
            Intent intent = new Intent(this, FriendInfoActivity.class);
            Bundle bd = new Bundle();
            bd.putSerializable("friendInfo",userInfo);
            intent.putExtra("bd",bd);
            startActivity(intent);
        }
    }

    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {
        Intent intent = new Intent(this, FriendInfoActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable("friendInfo",userInfo);
        intent.putExtra("bd",bd);
        startActivity(intent);
    }

    @Override
    public void onGetCompanyInfoSuccess(CompanyInfo companyInfo) {

    }

    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo) {

    }

    @Override
    public void onGetInvitationListSuccess(ArrayList<InvitationListInfo> invitationList) {

    }

    @Override
    public void onSetInvitationStateSuccess(String projectId) {

    }

    @Override
    public void GetProjectInfoSuccess() {

    }
}
