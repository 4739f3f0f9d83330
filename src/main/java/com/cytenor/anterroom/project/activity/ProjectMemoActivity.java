/*
 * Lists a project's memos page by page, with filters for creator, project group and date. It lets
 * the user write a memo, sign or cancel a sign on one, and open a poster's profile. It plugs into
 * ProjectModuleListActivity by overriding its hooks: setContentView picks the layout,
 * setupPresenter creates the memo, sign and user-info presenters, setupView builds the adapter and
 * the shared projectMemoInfos list, and getModuleList builds the filter condition and asks
 * ProjectMemoPresenter for a page. Results come back through the view callbacks:
 * onGetProjectMemoListSuccess replaces or extends the shared list, while sign changes, a saved
 * memo from EditMemoActivity and a new creator list each trigger reloads.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectModuleStateInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.OnGetUserInfoListener;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.mine.widget.MinePopMenu;
import com.cytenor.anterroom.mine.widget.MinePopWindow;
import com.cytenor.anterroom.project.adapter.ProjectMemoAdapter;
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

public class ProjectMemoActivity extends ProjectModuleListActivity implements
        ProjectMemoView,
        ListSignListener,
        ProjectSignView,
        OnGetUserInfoListener,
        MainView {

    private ListView lv_memos;

    /**
     * The same list instance is handed to the adapter, so it is changed in place and then followed
     * by notifyDataSetChanged.
     */
    List<ProjectMemoInfo> projectMemoInfos;

    private ProjectMemoAdapter projectMemoAdapter;
    private LinearLayout mBack;
    private TextView mNoProjectMemoText;
    /**
     * This is always appended last. Each filter piece ends in "and ", so the chain closes with
     * this state check, the ordering and two %d paging placeholders; those are not formatted here,
     * while startIndex and size go to the presenter as separate arguments.
     */
    private String memoCondition = "pm.State<>99 order by pm.CreateDate desc limit %d , %d";
    ProjectMemoPresenter projectMemoPresenter;
    ProjectSignPresenter projectSignPresenter;
    private GetUserInfoPresenter getUserInfoPresenter;


    private MinePopWindow add_PopWindow;
    private ArrayList<MinePopMenu> minePopMenus;
    private AdapterView.OnItemClickListener add_itemClickListener;
    /**
     * Request code for EditMemoActivity; a RESULT_OK reply carrying it reloads the list in
     * onActivityResult.
     */
    public static final int REFRESH_LIST = 10101;
    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


    }


    @Override

    protected void setContentView(){

        setContentView(R.layout.activity_project_memo);

    }


    @Override

    public void setupPresenter(){


        super.setupPresenter();

        projectMemoPresenter = new ProjectMemoPresenter(this);

        projectSignPresenter = new ProjectSignPresenter(this);

        getUserInfoPresenter = new GetUserInfoPresenter(this);

    }


    @Override

    public void getModuleList(boolean refresh, boolean loadMore){

        // startIndex starts as the count of memos already shown, so a load-more asks for the rows
        // after them; projectMemoInfos must already exist, which setupView ensures.
        startIndex = projectMemoInfos.size();

        int size=10;
        if(refresh){

            // A refresh reloads at least as many rows as are shown: with 23 memos loaded size
            // becomes 23, with 4 it becomes 10, so the rows already on screen are fetched again in
            // one call.
            size=getRefreshSie();

        }

        // Without loadMore the query restarts at 0, which onGetProjectMemoListSuccess takes as the
        // cue to clear the list instead of appending.
        if(!loadMore){

            startIndex=0;

        }

        // "-1" stands for no selected project, here and in setupView and onActivityResult.
        String projecId = "-1";

        if(selectedProjectInfo != null){

            projecId = selectedProjectInfo.getId();

        }

        String condition = "";


        String createrCondition = "pm.CreatePersonId = '%s' and ";
        String projectGroupCondition = " pm.ProjectGroupId = '%s' and ";
        String dateCondition = "pm.State<>99  and pm.CreateDate between '%s 00:00:00' and '%s 23:59:59' and ";
        // "-1" is the id of the "all" entry that onGetCreaterPersonsSuccess puts first, so
        // choosing it adds no creator filter; the same sentinel skips the group filter below.
        if(createPerson != null && !createPerson.getId().equals("-1")){

            createrCondition = String.format(createrCondition, createPerson.getId());
            condition+=createrCondition;
        }
        if(selectSubprojectInfo != null && !selectSubprojectInfo.getId().equals("-1")){

            projectGroupCondition = String.format(projectGroupCondition, selectSubprojectInfo.getId());

            condition+=projectGroupCondition;

        }

        // The date filter applies only when both dates are set and the start is not the localized
        // "all" text; it fills the day bounds 00:00:00 and 23:59:59, so the end day is included
        // whole.
        if(!RUtils.isEmpty(selectedStartDate) && !RUtils.isEmpty(selectedEndDate) && !selectedStartDate.equals(getString(R.string.all))){

            dateCondition = String.format(dateCondition, selectedStartDate, selectedEndDate);
            condition+=dateCondition;
        }


        // Example: with a creator and a group chosen, the condition is the creator piece, then the
        // group piece, then memoCondition, each joined by its trailing "and ".
        projectMemoPresenter.getProjectMemoList(GlobalData.getInstace().user.getToken(),
                GlobalData.getInstace().user.getId(),

                projecId,

                condition + memoCondition,

                startIndex,

                size);

    }


    @Override
    public void setupView(){

        super.setupView();

        lv_memos = (ListView)findViewById(R.id.lv_memos);

        // module_head becomes a list header, so ListView positions run one ahead of indexes in
        // projectMemoInfos.
        mEditModuleImage.setImageResource(R.mipmap.edit_memo);

        mEditModuleText.setText(R.string.write_memo);

        lv_memos.addHeaderView(module_head);

        mNoProjectMemoText = (TextView) findViewById(R.id.no_project_memo_text);

        mBack = (LinearLayout) findViewById(R.id.llt_back);


        projectMemoAdapter = new ProjectMemoAdapter(this);

        projectMemoInfos = new ArrayList<>();

        projectMemoAdapter.setProjectInfo(selectedProjectInfo);

        projectMemoAdapter.setProjectMemoInfo(projectMemoInfos);

        projectMemoAdapter.setListSignListener(this);

        projectMemoAdapter.setOnGetUserInfoListener(this);

        projectMemoAdapter.setLikeListener(this);

        projectMemoAdapter.setOnModuleStateListener(this);

        lv_memos.setAdapter(projectMemoAdapter);

        String projecId = "-1";

        if(selectedProjectInfo != null){

            projecId = selectedProjectInfo.getId();

        }

        // Loads the choices for the creator filter; the reply lands in onGetCreaterPersonsSuccess.
        createrPersonPresenter.getCreatePersonOfProjectBlackborad(projecId, 2);

    }

    @Override
    public void setupData(){
        // The popup entries are built before super.setupData runs; entry 0 is the write-memo item
        // that add_itemClickListener handles.
        minePopMenus = new ArrayList<MinePopMenu>();
        MinePopMenu minePopMenu = new MinePopMenu();
        minePopMenu.setIcon_resid(R.mipmap.edit_memo);
        minePopMenu.setText_resid(R.string.write_memo);
        minePopMenus.add(minePopMenu);

        super.setupData();
    }


    @Override

    public void setupClick(){

        super.setupClick();

        mBack.setOnClickListener(this);

        // Unlike add, this path opens the editor without the "way" extra.
        add_itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                add_PopWindow.dismiss();
                switch (position){
                    case 0:
                        Intent intent = new Intent(ProjectMemoActivity.this, EditMemoActivity.class);
                        startActivityForResult(intent, REFRESH_LIST);
                        break;
                    default:break;
                }

            }
        };

    }

    public void add(View view){
        Intent intent = new Intent(ProjectMemoActivity.this, EditMemoActivity.class);
        intent.putExtra("way", "create");
        startActivityForResult(intent, REFRESH_LIST);
    }

    @Override
    public void back(View view){

        finish();

    }

    @Override

    public void onCreateMemoSuccess(ProjectMemoInfo projectMemoInfo){

    }


    @Override

    public void onGetProjectMemoListSuccess(List<ProjectMemoInfo> projectMemoInfos){
        if(this.projectMemoInfos == null)
            this.projectMemoInfos=new ArrayList<ProjectMemoInfo>();
        // startIndex 0 marks a fresh load, so the old rows are dropped; any other start appends
        // the page.
        if(startIndex == 0)
            this.projectMemoInfos.clear();
        this.projectMemoInfos.addAll(projectMemoInfos);
        projectMemoAdapter.notifyDataSetChanged();

        // With no memos at all, the empty-state text shows and pull-to-refresh is turned off;
        // otherwise it is turned back on.
        if(this.projectMemoInfos.size() == 0) {
            mNoProjectMemoText.setVisibility(View.VISIBLE);
            abPullToRefreshView.setPullRefreshEnable(false);
        }else {
            abPullToRefreshView.setPullRefreshEnable(true);
            mNoProjectMemoText.setVisibility(View.GONE);
        }

        // Both the header and the footer indicators are stopped on every result, since the call
        // may come from a pull refresh or from a load-more.
        abPullToRefreshView.onHeaderRefreshFinish();
        abPullToRefreshView.onFooterLoadFinish();

    }


    @Override

    public void onGetProjectMemoInfoSuccess(ProjectMemoInfo projectMemoInfo){

    }


    @Override

    public void onDeleteProjectMemoSuccess(){


    }


    @Override

    public void onModifyProjectMemoSuccess(ProjectMemoInfo projectMemoInfo){

    }


    @Override

    public void onPublishProjectMemoSuccess(ProjectMemoInfo projectMemoInfo){



    }


    @Override

    public void onInsertCacheDbSuccess(){

    }


    @Override

    public void onClick(View v){
        switch (v.getId()){

            case R.id.llt_back:

                finish();

                break;

            // Tapping the list header opens the memo editor in create mode.
            case R.id.module_head_llt:

                add(null);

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

            default:break;

        }

    }


    @Override

    public void onListSignListener(BaseInfo baseInfo){

        // Builds the sign request body for this memo; SignContent is sent empty and UserId is the
        // signed-in user.
        JSONObject jsonObject = new JSONObject();

        ProjectMemoInfo projectMemoInfo = (ProjectMemoInfo) baseInfo;

        try{

            jsonObject.put("ProjectId", projectMemoInfo.getProjectId());

            jsonObject.put("SourceType", 1);

            jsonObject.put("SourceId", projectMemoInfo.getId());

            jsonObject.put("UserId", GlobalData.getInstace().user.getId());

            jsonObject.put("SignContent", "");

            projectSignPresenter.createSingleProjectSign(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectMemoInfo.getProjectId(), jsonObject);

        }catch (JSONException e){

            e.printStackTrace();

        }

    }


    @Override

    public void onListCancelSignListener(BaseInfo baseInfo){

        // Cancelling uses the sign id already carried by the memo row.
        ProjectMemoInfo memoInfo = (ProjectMemoInfo) baseInfo;

        projectSignPresenter.cancelProjectSign(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), memoInfo.getProjectId(), memoInfo.getSignId());

    }


    @Override

    public void onCreateProjectSignSuccess(ProjectSignInfo signInfo){

        showToast(getString(R.string.confirm_success));

        // Reloads from index 0 with at least the current row count, so the signed memo shows its
        // new state and no loaded rows are lost.
        getModuleList(true, false);

    }


    @Override

    public int getRefreshSie(){

        int size = projectMemoInfos.size();

        // Never less than one default page of 10, even when the list is empty or short.
        if(size < 10){

            size = 10;

        }

        return size;

    }


    @Override

    public void onSaveProjectSignEntitiesSuccess(){

    }


    @Override

    public void onCancelProjectSignSuccess(){

        showToast(getString(R.string.cancel_success));

        getModuleList(true, false);

    }


    @Override

    public void onSetProjectSignRemindSuccess(){

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK replies are handled; a cancelled editor leaves the list unchanged.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case REFRESH_LIST:
                    // needRefresh is set before refreshModuleList, and the creators are reloaded
                    // too, since a new memo may add a creator to the filter.
                    needRefresh = true;
                    refreshModuleList();//添加备忘录成功后刷新列表
                    createrPersonPresenter.getCreatePersonOfProjectBlackborad(selectedProjectInfo != null ? selectedProjectInfo.getId() : "-1", 2);

                    break;
                default:break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onGetProjectModuleStateSuccess(ArrayList<ProjectModuleStateInfo> projectModuleStateInfos) {

    }

    @Override
    public void onModifyProjectModuleStateSuccess() {

    }

    @Override
    public void onGetCreaterPersonsSuccess(ArrayList<UserInfo> userInfos) {
        // The list is rebuilt from scratch with an "all" entry of id "-1" first, which
        // getModuleList treats as no creator filter; a null reply leaves only that entry.
        createrUserInfos.clear();
        UserInfo userInfo = new UserInfo();
        userInfo.setRemarkName(getString(R.string.all));
        userInfo.setId("-1");
        createrUserInfos.add(userInfo);
        if(userInfos != null){
            createrUserInfos.addAll(userInfos);
        }

    }

    @Override
    public void onItemClickGetUserInfo(UserInfo userInfo, String userId) {
        // With no user object, the profile is fetched first and onGetUserInfoSuccess opens
        // FriendInfoActivity; otherwise it opens at once.
        if(userInfo == null){
            getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(), userId);
        }else {
            Intent intent = new Intent(this, FriendInfoActivity.class);
            Bundle bundle = new Bundle();
            // FriendInfoActivity receives the user inside a Bundle stored under "bd", not as a
            // direct extra.
            bundle.putSerializable("friendInfo", userInfo);
            intent.putExtra("bd", bundle);
            startActivity(intent);
        }
    }


    @Override
    public void GetProjectInfoSuccess() {

    }

    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {
        Intent intent = new Intent(this, FriendInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("friendInfo", userInfo);
        intent.putExtra("bd", bundle);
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
}
