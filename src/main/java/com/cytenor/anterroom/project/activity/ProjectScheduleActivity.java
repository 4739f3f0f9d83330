/*
 * Shows the schedule entries of the selected project as a paged list that four drop-down tabs
 * filter by responsible member, creator, state and priority level. Each filter change rebuilds the
 * same filter twice: as a SQL-like prefix for the presenter's online query, or as an
 * AbStorageQuery for the local cache when no network is available. Results arrive in
 * onGetListSuccess and are appended to taskInfos, which the list adapter shares. Toggling an
 * entry's switch sends its new state through the presenter, and a type 7 modify success reloads
 * the list. Returning with RESULT_OK from EditScheduleActivity also reloads it.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.db.storage.AbStorageQuery;
import com.ab.util.AbAppUtil;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ProjectModuleStateInfo;
import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.mine.widget.MinePopMenu;
import com.cytenor.anterroom.mine.widget.MinePopWindow;
import com.cytenor.anterroom.project.adapter.GirdDropDownAdapter;
import com.cytenor.anterroom.project.adapter.MemberDropDownAdapter;
import com.cytenor.anterroom.project.adapter.ProjectScheduleAdapter;
import com.cytenor.anterroom.project.adapter.TaskLevelDropDownAdapter;
import com.cytenor.anterroom.project.listener.OnSwitchCheckedChangeListener;
import com.cytenor.anterroom.project.presenter.ProjectModuleDataPresenter;
import com.cytenor.anterroom.project.view.ProjectModuleDataView;
import com.cytenor.anterroom.project.widget.DropDownMenu;
import com.cytenor.anterroom.project.widget.MyRelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProjectScheduleActivity extends ProjectModuleListActivity implements ProjectModuleDataView, OnSwitchCheckedChangeListener {
    public static final int REFRESH_LIST = 10110;
    /**
     * Ordering and paging tail of the online query; packageCondition's output is prefixed to it,
     * and the two %d become offset and row count, e.g. offset 0 and count 10 give "limit 0 , 10".
     */
    private String conditions = "pt.State<>99 order by pt.PlanEndDate desc,pt.CreateDate desc  limit %d , %d";
    private ProjectScheduleAdapter taskAdapter;
    /**
     * Shared with taskAdapter by reference, so clearing or appending here changes what the list
     * shows once notifyDataSetChanged runs.
     */
    List<ProjectScheduleInfo> taskInfos;

    private MinePopWindow add_PopWindow;
    private AdapterView.OnItemClickListener add_itemClickListener;
    private ArrayList<MinePopMenu> minePopMenus;

    private DropDownMenu mDropDownMenu;
    private List<View> popupViews = new ArrayList<>();
    private GirdDropDownAdapter stateAdapter;
    private ListView stateView;
    private MemberDropDownAdapter responsibleAdapter;
    private ListView responsibleView;
    private MemberDropDownAdapter createrAdapter;
    private ListView createrView;
    private TaskLevelDropDownAdapter levelAdapter;
    private ListView levelView;
    private LinearLayout llt_task;
    private MyRelativeLayout rlt_main;

    private ListView lv_tasks;

    private String headers[] = null;
    private String states[] = null;

    private ArrayList<MemberInfo> memberInfos;

    ProjectModuleDataPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_project_task);
    }

    @Override
    public void setupView() {
        super.setupView();
        mDropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
        // Header order must match the order popupViews are added below, since DropDownMenu pairs
        // each header with the popup at the same index.
        headers = new String[]{getString(R.string.edit_schedule_responsible), getString(R.string.creater), getString(R.string.state),getString(R.string.level)};
        // The index of each entry is used directly as the State filter value, so position 0 means
        // no state filter.
        states = new String[]{getString(R.string.no_limit), getString(R.string.no_finish), getString(R.string.finish)};

        // Starts empty; setupDropDownMenu later replaces the member lists of both member adapters.
        memberInfos = new ArrayList<>();

        stateView = new ListView(this);
        stateAdapter = new GirdDropDownAdapter(this, Arrays.asList(states));
        stateView.setDividerHeight(0);
        stateView.setAdapter(stateAdapter);

        responsibleView = new ListView(this);
        responsibleAdapter = new MemberDropDownAdapter(this);
        responsibleAdapter.setHasDefault(true);
        responsibleAdapter.setList(memberInfos);
        responsibleView.setDividerHeight(0);
        responsibleView.setAdapter(responsibleAdapter);

        createrView = new ListView(this);
        createrAdapter = new MemberDropDownAdapter(this);
        createrAdapter.setHasDefault(false);
        createrAdapter.setList(memberInfos);
        createrView.setDividerHeight(0);
        createrView.setAdapter(createrAdapter);

        // The level popup is a whole layout rather than a bare ListView; its OK button is the only
        // thing that closes this tab, because level rows allow several picks.
        View levelViewCustom = LayoutInflater.from(this).inflate(R.layout.task_levlel_view,null);
        levelView = (ListView) levelViewCustom.findViewById(R.id.levels);
        final Button btn_level_ok = (Button)levelViewCustom.findViewById(R.id.ok);
        btn_level_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDropDownMenu.closeMenu();
            }
        });
        levelAdapter = new TaskLevelDropDownAdapter(this);
        levelAdapter.setList(GlobalData.getInstace().taskLevels);
        levelView.setDividerHeight(0);
        levelView.setAdapter(levelAdapter);

        popupViews.add(responsibleView);
        popupViews.add(createrView);
        popupViews.add(stateView);
        popupViews.add(levelViewCustom);

        llt_task = (LinearLayout)findViewById(R.id.llt_task);
        rlt_main = (MyRelativeLayout) findViewById(R.id.rlt_main);
        // llt_task is detached from its layout parent first because Android throws when a view
        // that already has a parent is added to another, and setDropDownMenu takes it as its
        // content view.
        rlt_main.removeView(llt_task);
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, llt_task);

        // Syncs the tab colours with the adapters' current selections right after the menu is
        // built.
        updatemDropDownMenu();

        lv_tasks = (ListView) findViewById(R.id.lv_tasks);
        taskAdapter = new ProjectScheduleAdapter(this);
        taskInfos = new ArrayList<>();
        // selectedProjectInfo may be null here; setupDropDownMenu handles the same null case by
        // falling back to the current user.
        taskAdapter.setProjectInfo(selectedProjectInfo);
        taskAdapter.setTaskInfos(taskInfos);
        taskAdapter.setLikeListener(this);
        taskAdapter.setOnSwitchCheckedChangeListener(this);
        taskAdapter.setOnModuleStateListener(this);
        lv_tasks.setAdapter(taskAdapter);
    }

    @Override
    public void setupData() {
        minePopMenus = new ArrayList<>();

        MinePopMenu menu2 = new MinePopMenu();
        menu2.setIcon_resid(R.mipmap.main_edit_task);
        menu2.setText_resid(R.string.write_schedule);
        minePopMenus.add(menu2);
        setupDropDownMenu();
        super.setupData();
    }

    /**
     * Loads the member choices for the responsible and creator tabs from the selected project.
     * With no project, both tabs get a one-item list holding the current user converted to a
     * member. It is called again on projectChange.
     */
    public void setupDropDownMenu(){
        if (selectedProjectInfo != null){
            responsibleAdapter.setList(selectedProjectInfo.members);
            createrAdapter.setList(selectedProjectInfo.members);
            updatemDropDownMenu();
        }else{
            ArrayList<MemberInfo> memberInfos = new ArrayList<>();
            MemberInfo memberInfo = GlobalData.getInstace().metoMember(GlobalData.getInstace().user);
            memberInfos.add(memberInfo);
            responsibleAdapter.setList(memberInfos);
            createrAdapter.setList(memberInfos);
            updatemDropDownMenu();
        }
    }

    @Override
    public void setupPresenter() {
        super.setupPresenter();
        presenter = new ProjectModuleDataPresenter(this,10);
    }

    @Override
    public int getRefreshSie() {
        // Returns the number of rows already shown, but never fewer than 10: 25 loaded rows give
        // 25, and 3 give 10. A refresh therefore reloads at least the rows that were visible.
        int size = taskInfos.size();
        if(size < 10)
            size = 10;
        return size;
    }

    @Override
    public void getModuleList(boolean refresh, boolean loadMore) {

        int size = 10;
        if(refresh){
            // Must run before the clear below, or the size would always fall back to 10.
            size = getRefreshSie();
        }
        if(!loadMore){
            taskInfos.clear();
        }

        // "-1" marks that no project is selected; online it is sent as is, while the offline query
        // leaves out the ProjectId filter.
        String ProjectId = "-1";
        if(selectedProjectInfo != null)
            ProjectId = selectedProjectInfo.getId();

        if(AbAppUtil.isNetworkAvailable(this)){
            // Filters and paging are appended as text. With responsible position 2 and state
            // position 1 selected, the text reads "pt.ResponsibleUserId = '<id> ' and pt.State =
            // '1 ' and pt.State<>99 order by ...".
            presenter.getList(ProjectId,packageCondition() + String.format(conditions, taskInfos.size(),size));
        }else{
            // The offline path builds the same filters through AbStorageQuery but orders only by
            // CreateDate desc. It has no State<>99 exclusion.
            AbStorageQuery abStorageQuery = new AbStorageQuery();
            if(!ProjectId.equals("-1"))
                abStorageQuery.equals("ProjectId",ProjectId);
            abStorageQuery.setOffset(taskInfos.size());
            abStorageQuery.setLimit(size);
            abStorageQuery.setOrderBy("CreateDate desc");
            packageCondition(abStorageQuery);
            presenter.getLocalList(abStorageQuery);
        }


    }

    public void projectChange(){
        // Member lists are reloaded before the parent's project change handling.
        setupDropDownMenu();
        super.projectChange();
    }

    @Override
    public void setupClick() {
        // Attaches listeners to views created in setupView, so setupView has to run first.
        super.setupClick();
        add_itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                add_PopWindow.dismiss();
                // Only the first popup entry is handled; it opens the same editor as add().
                switch (position){
                    case 0:{
                        Intent intent = new Intent(ProjectScheduleActivity.this,EditScheduleActivity.class);
                        intent.putExtra("projectshowtype",1);
                        startActivityForResult(intent,REFRESH_LIST);
                        break;
                    }
                }
            }
        } ;

        responsibleView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reloads only when setCheckItem reports true. Either way the tab is coloured
                // black for position 0 (no filter) and red for any member.
                if (responsibleAdapter.setCheckItem(position)){
                    refreshSelectTaskList();
                }

                mDropDownMenu.setTabColor(position == 0? R.color.calendar_text_black_color: R.color.red);
                mDropDownMenu.closeMenu();

            }
        });
        createrView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(createrAdapter.setCheckItem(position)){
                    refreshSelectTaskList();
                }

                mDropDownMenu.setTabColor(position == 0? R.color.calendar_text_black_color: R.color.red);
                mDropDownMenu.closeMenu();
            }
        });
        stateView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (stateAdapter.setCheckItem(position)){
                    refreshSelectTaskList();
                }
                mDropDownMenu.setTabColor(position == 0? R.color.calendar_text_black_color: R.color.red);
                mDropDownMenu.closeMenu();
            }
        });

        levelView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Level rows are multi-select; each tap reloads at once when the adapter flags a
                // change, but the menu stays open until the OK button is pressed.
                levelAdapter.setCheckItem(position);
                if (levelAdapter.isNeedRefresh()){
                    refreshSelectTaskList();

                    // Red when any level other than position 0 is selected. For example [0] gives
                    // black, while [2] and [0,3] give red.
                    if (levelAdapter.getCheckItemPosition().size() > 1 || (levelAdapter.getCheckItemPosition().size() == 1 && levelAdapter.getCheckItemPosition().get(0) != 0)){
                        mDropDownMenu.setTabColor(R.color.red);
                    }else{
                        mDropDownMenu.setTabColor(R.color.calendar_text_black_color);
                    }

                    // Clears the flag so the next tap reloads only if it changes the selection
                    // again.
                    levelAdapter.setNeedRefresh(false);
                }
            }
        });
    }

    /**
     * Recolours all four tabs from the adapters' selections. It moves the current tab through
     * positions 0, 2, 4 and 6 (responsible, creator, state, level) and sets it to -1 at the end.
     * Menus are closed first.
     */
    public void updatemDropDownMenu(){
        mDropDownMenu.closeMenu();
        mDropDownMenu.setCurrent_tab_position(0);
        mDropDownMenu.setTabColor(responsibleAdapter.getCheckItemPosition() == 0? R.color.calendar_text_black_color: R.color.red);
        mDropDownMenu.setCurrent_tab_position(2);
        mDropDownMenu.setTabColor(createrAdapter.getCheckItemPosition() == 0? R.color.calendar_text_black_color: R.color.red);
        mDropDownMenu.setCurrent_tab_position(4);
        mDropDownMenu.setTabColor(stateAdapter.getCheckItemPosition() == 0? R.color.calendar_text_black_color: R.color.red);
        mDropDownMenu.setCurrent_tab_position(6);
        if (levelAdapter.getCheckItemPosition().size() > 1 || (levelAdapter.getCheckItemPosition().size() == 1 && levelAdapter.getCheckItemPosition().get(0) != 0)){
            mDropDownMenu.setTabColor(R.color.red);
        }else{
            mDropDownMenu.setTabColor(R.color.calendar_text_black_color);
        }
        mDropDownMenu.setCurrent_tab_position(-1);
    }

    public void add(View view){
        Intent intent = new Intent(this,EditScheduleActivity.class);
        intent.putExtra("projectshowtype",1);
        startActivityForResult(intent,REFRESH_LIST);
    }

    @Override
    public void back(View view) {
        finish();
    }

    public void refreshSelectTaskList(){
        // A filter change always starts over from offset 0 with a page of 10.
        getModuleList(false,false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results reload the list; REFRESH_LIST is the request code used by both
        // paths into EditScheduleActivity.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case REFRESH_LIST:{
                    refreshModuleList();
                    break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateSuccess(BaseProjectModuleInfo baseInfo) {

    }

    @Override
    public void onModifySuccess(int serviceType, BaseProjectModuleInfo baseInfo) {
        // Only service type 7 is handled; refresh=true keeps the number of visible rows, as traced
        // in getModuleList.
        if(serviceType == 7){
            showToast(getString(R.string.set_state_ok));
            getModuleList(true,false);
        }
    }

    @Override
    public void onDeleteSuccess(int sourceType, String sourceId) {

    }

    @Override
    public void onGetListSuccess(int sourceType, List<?> arrayList) {
        if(taskInfos == null)
            taskInfos = new ArrayList<>();
        // Appends rather than replaces; getModuleList has already cleared taskInfos when a new
        // first page was asked for.
        taskInfos.addAll((ArrayList) arrayList);
        taskAdapter.notifyDataSetChanged();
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
    public void onSwitchCheckedChangeListener(BaseInfo baseInfo) {
        ProjectScheduleInfo taskInfo = (ProjectScheduleInfo)baseInfo;
        // Sends the toggled entry's current state to the presenter; the list reloads when the
        // matching onModifySuccess arrives.
        presenter.setState(taskInfo.getProjectId(),taskInfo.getId(),taskInfo.getState());
    }

    /**
     * Builds the online filter prefix. Each active filter adds a clause that ends in " and ", so
     * the result can be joined directly in front of conditions. With no filters active it returns
     * an empty string.
     */
    public String packageCondition(){
        String conditon = "";
        if(responsibleAdapter.getCheckItemPosition()!= 0){
            conditon += "pt.ResponsibleUserId = '" + responsibleAdapter.getItem(responsibleAdapter.getCheckItemPosition()).getUserId() + " ' and ";
        }
        if(createrAdapter.getCheckItemPosition() != 0){
            conditon += "pt.CreatePersonId = '" + createrAdapter.getItem(createrAdapter.getCheckItemPosition()).getUserId() + " ' and ";
        }
        if(stateAdapter.getCheckItemPosition() != 0){
            conditon += "pt.State = '" + stateAdapter.getCheckItemPosition() + " ' and ";
        }
        // Level position 0 is skipped when collecting values. For example, picks at positions
        // [0,3] produce "pt.Priority in (<value of 3>) and ".
        if (levelAdapter.getCheckItemPosition().size() > 1 || (levelAdapter.getCheckItemPosition().size() == 1 && levelAdapter.getCheckItemPosition().get(0) != 0)){
            String priority = "";
            for(int i = 0; i<levelAdapter.getCheckItemPosition().size();i++){
                if(levelAdapter.getCheckItemPosition().get(i) != 0){
                    priority += levelAdapter.getItem(levelAdapter.getCheckItemPosition().get(i)).getValue() + ",";
                }
            }
            // Drops the trailing comma added by the loop.
            if(priority.length() > 0){
                priority = priority.substring(0,priority.length() - 1);
            }
            conditon += "pt.Priority in (" + priority + ") and ";
        }

        return conditon;
    }

    /**
     * Offline version of packageCondition: adds the same four filters to the query, in the same
     * order and with the same position-0 rules.
     */
    public void packageCondition(AbStorageQuery abStorageQuery){
        if(responsibleAdapter.getCheckItemPosition()!= 0){
            abStorageQuery.equals("ResponsibleUserId",responsibleAdapter.getItem(responsibleAdapter.getCheckItemPosition()).getUserId());
        }
        if(createrAdapter.getCheckItemPosition() != 0){
            abStorageQuery.equals("CreatePersonId",createrAdapter.getItem(createrAdapter.getCheckItemPosition()).getUserId());
        }
        if(stateAdapter.getCheckItemPosition() != 0){
            abStorageQuery.equals("State",stateAdapter.getCheckItemPosition());
        }
        if (levelAdapter.getCheckItemPosition().size() > 1 || (levelAdapter.getCheckItemPosition().size() == 1 && levelAdapter.getCheckItemPosition().get(0) != 0)){
            List<Integer> priority = new ArrayList<>();
            for(int i = 0; i<levelAdapter.getCheckItemPosition().size();i++){
                if(levelAdapter.getCheckItemPosition().get(i) != 0){
                    priority.add(levelAdapter.getItem(levelAdapter.getCheckItemPosition().get(i)).getValue());
                }
            }
            // The priority values are passed as an Integer array for an IN match on Priority.
            abStorageQuery.in("Priority",priority.toArray(new Integer[priority.size()]));
        }
    }

    @Override
    public void onGetProjectModuleStateSuccess(ArrayList<ProjectModuleStateInfo> projectModuleStateInfos) {

    }

    @Override
    public void onModifyProjectModuleStateSuccess() {

    }

    @Override
    public void onGetCreaterPersonsSuccess(ArrayList<UserInfo> userInfos) {

    }
}
