/*
 * Lists the current project's reminders page by page and opens screens to view or write them. It
 * fills hooks of ProjectModuleListActivity: setupView binds projectRemindInfos to the adapter,
 * setupPresenter creates the presenter, and getModuleList requests a page whose offset and size
 * are formatted into memoCondition. onGetProjectReminderListSuccess appends each page and ends the
 * footer loading of the inherited pull-to-refresh view. When the editor or detail screen returns
 * RESULT_OK under REFRESH_LIST, the inherited refreshModuleList is called.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.ProjectModuleStateInfo;
import com.cytenor.anterroom.common.data.project.ProjectReminderInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.mine.widget.MinePopMenu;
import com.cytenor.anterroom.mine.widget.MinePopWindow;
import com.cytenor.anterroom.project.adapter.ProjectRemindAdapter;
import com.cytenor.anterroom.project.presenter.ProjectRemindPresenter;
import com.cytenor.anterroom.project.view.ProjectRemindView;

import java.util.ArrayList;
import java.util.List;

public class ProjectRemindActivity extends ProjectModuleListActivity
        implements ProjectRemindView
{
    /**
     * Request code shared by the reminder editor and the reminder detail screen.
     */
    public static final int REFRESH_LIST =10104;

    private MinePopWindow add_PopWindow;
    private ArrayList<MinePopMenu> minePopMenus;
    private AdapterView.OnItemClickListener add_itemClickListener;

    private ListView lv_Reminds;
    private ProjectRemindAdapter projectRemindAdapter;
    List<ProjectReminderInfo> projectRemindInfos;

    ProjectRemindPresenter projectRemindPresenter;

    // paging condition: offset, count
    private String memoCondition = "pr.State<>99 order by pr.CreateDate desc limit %d , %d";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentView(){
        setContentView(R.layout.activity_project_remind);
    }



    @Override
    public void setupView(){
        super.setupView();
        lv_Reminds = (ListView)findViewById(R.id.lv_reminds);
        projectRemindAdapter = new ProjectRemindAdapter(this);
        projectRemindInfos = new ArrayList<>();
        // selectedProjectInfo is the inherited field, read after super.setupView has run; it may
        // be null, which getModuleList handles.
        projectRemindAdapter.setProjectInfo(selectedProjectInfo);
        projectRemindAdapter.setProjectReminderInfos(projectRemindInfos);
        lv_Reminds.setAdapter(projectRemindAdapter);
    }

    @Override
    public void setupData(){
        // Builds the single "write reminder" popup entry before super.setupData runs.
        minePopMenus = new ArrayList<>();
        MinePopMenu minePopMenu = new MinePopMenu();
        minePopMenu.setIcon_resid(R.mipmap.edit_memo);
        minePopMenu.setText_resid(R.string.write_remind);
        minePopMenus.add(minePopMenu);
        super.setupData();
    }

    @Override
    public void setupPresenter(){
           projectRemindPresenter = new ProjectRemindPresenter(this);
    }

    @Override
    public int getRefreshSie(){
        int refreshSie = projectRemindInfos.size();
        if(refreshSie < 10)
            refreshSie = 10;

        return refreshSie;
    }

    @Override
    public void getModuleList(boolean refresh, boolean onloading){
        int getSize = 10;
        if(refresh){
            getSize = getRefreshSie();
        }

        if(!onloading){
            projectRemindInfos.clear();
        }
        if(selectedProjectInfo != null) {
            projectRemindPresenter.getProjectReminderList(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(), selectedProjectInfo.getId(), String.format(memoCondition, projectRemindInfos.size(), getSize));
        }else{
            // Without a current project, the request uses the project id "-1".
            projectRemindPresenter.getProjectReminderList(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(), "-1", String.format(memoCondition, projectRemindInfos.size(), getSize));
        }

    }

    @Override
    public void setupClick()
    {
        super.setupClick();
        // Handles the add popup; position 0, its only entry, opens the reminder editor.
        add_itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                add_PopWindow.dismiss();
                switch (position){
                    case 0:
                    {
                        Intent intent = new Intent(ProjectRemindActivity.this,EditRemindActivity.class);
                        startActivityForResult(intent,REFRESH_LIST);
                    }
                    break;
                }
            }
        };
        lv_Reminds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ProjectRemindActivity.this,ProjectRemindInfoActivity.class);
                // This list has no header, so the click position indexes projectRemindInfos
                // directly.
                intent.putExtra("remindinfo",projectRemindInfos.get(position));
                startActivityForResult(intent,REFRESH_LIST);
            }
        });
    }

    /**
     * Opens the editor directly, without the popup menu.
     */
    public void add(View view){

        Intent intent = new Intent(this,EditRemindActivity.class);
        startActivityForResult(intent,REFRESH_LIST);
    }

    @Override
    public void back(View view)
    {
        finish();
    }

    @Override
    public void onClick(View view){
        super.onClick(view);
    }

    @Override
    public void onGetProjectReminderListSuccess(List<ProjectReminderInfo> projectReminderInfos)
    {
        if(this.projectRemindInfos == null){
            this.projectRemindInfos = new ArrayList<>();
        }
        // Pages are appended to the list. getModuleList has already cleared it when a fresh load
        // was wanted.
        this.projectRemindInfos.addAll(projectReminderInfos);
        projectRemindAdapter.notifyDataSetChanged();
        abPullToRefreshView.onFooterLoadFinish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case REFRESH_LIST:
                    // A canceled editor or detail screen skips this reload and leaves the list
                    // unchanged.
                    refreshModuleList();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onGetProjectModuleStateSuccess(ArrayList<ProjectModuleStateInfo> projectModuleStateInfos)
    {

    }

    @Override
    public void onGetCreaterPersonsSuccess(ArrayList<UserInfo> persons)
    {

    }

    @Override
    public void onModifyProjectModuleStateSuccess()
    {

    }
}
