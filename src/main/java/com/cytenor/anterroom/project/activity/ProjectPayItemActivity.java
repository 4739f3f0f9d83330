/*
 * Shows the pay items of the project currently selected in shared preferences, in two sections:
 * every returned item, and the subset whose pay state is 1. The project id stored under
 * "ProjectId" is resolved through GlobalData. setupData requests the list once at start. onResume
 * re-reads the id and requests the list again only when it has changed, so a choice made in
 * ProjectPickerActivity takes effect when this screen comes back. The presenter answers through
 * onGetProjectPaySuccess, which refills both lists and hides any section that has no rows.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.project.ProjectPayInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.contacts.activity.ProjectInfoActivity;
import com.cytenor.anterroom.project.adapter.PayItemAdapter;
import com.cytenor.anterroom.project.presenter.ProjectPayPresenter;
import com.cytenor.anterroom.project.view.ProjectPayView;

import java.util.ArrayList;
import java.util.List;

public class ProjectPayItemActivity extends MyBaseActivity implements View.OnClickListener, ProjectPayView {

    private ImageView select_project_head;  //查看选中项目信息
    private TextView tv_selected_project;   //当前选中项目名
    private TextView tv_pay_item_list_title;    //选中项目付款清单的名称

    /**
     * Created in setupData, so updateSelectedProject needs setupData to have run; onResume comes
     * after onCreate in the Android lifecycle, so this order holds.
     */
    private ProjectPayPresenter projectPayPresenter;

    private LinearLayout llt_real_pay_item; //实际付款清单的布局
    private LinearLayout llt_plan_pay_item; //计划付款清单的布局
    private ListView lv_plan_pay_items;
    /**
     * Receives every item in the response, whatever its pay state.
     */
    private ArrayList<ProjectPayInfo> planPayInfos;
    private PayItemAdapter planPayItemAdapter;

    private ListView lv_real_pay_items;
    /**
     * Holds only the items whose pay state is 1, filtered from the same response.
     */
    private ArrayList<ProjectPayInfo> realPayInfos;
    private PayItemAdapter realPayItemAdapter;
    private ProjectInfo selectedProjectInfo;
    private RelativeLayout rlt_selected_project;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_pay_item);
        setupView();
        setupData();
        setupClick();
    }

    private void setupView(){
        // If no project matches the stored id, selectedProjectInfo is null and the header shows
        // the all-projects text instead of a name.
        String projectId = (String) SharedPreferencesHelper.getInstance().getData("ProjectId","");
        selectedProjectInfo = GlobalData.getInstace().getProject(projectId);
        rlt_selected_project = (RelativeLayout)findViewById(R.id.rlt_selected_project);
        select_project_head = (ImageView) findViewById(R.id.select_project_head);
        tv_selected_project = (TextView) findViewById(R.id.tv_selected_project_name);
        tv_pay_item_list_title = (TextView) findViewById(R.id.tv_pay_item_list_title);
        if(selectedProjectInfo != null)
            tv_selected_project.setText("【"+selectedProjectInfo.getIDNumber()+"】"+selectedProjectInfo.getName());
        else
            tv_selected_project.setText(R.string.all_project);
        lv_plan_pay_items = (ListView) findViewById(R.id.lv_plan_pay_items);
        planPayItemAdapter = new PayItemAdapter(this);
        planPayInfos = new ArrayList<>();
        // Each adapter is given the pay state of its section: 0 for the full list, 1 for the paid
        // subset.
        planPayItemAdapter.setPayState(0);
        planPayItemAdapter.setProjectPayInfos(planPayInfos);
        lv_plan_pay_items.setAdapter(planPayItemAdapter);

        llt_real_pay_item = (LinearLayout)findViewById(R.id.llt_real_pay_item);
        llt_plan_pay_item = (LinearLayout)findViewById(R.id.llt_plan_pay_item);
        lv_real_pay_items = (ListView) findViewById(R.id.lv_real_pay_items);
        realPayItemAdapter = new PayItemAdapter(this);
        realPayInfos = new ArrayList<>();
        realPayItemAdapter.setPayState(1);
        realPayItemAdapter.setProjectPayInfos(realPayInfos);
        lv_real_pay_items.setAdapter(realPayItemAdapter);
    }

    private void setupData(){
        String projectId = (String) SharedPreferencesHelper.getInstance().getData("ProjectId","");
        projectPayPresenter = new ProjectPayPresenter(this);
        // A request is sent only when the stored id resolved to a project; otherwise both sections
        // stay empty.
        if(selectedProjectInfo != null) {
            projectPayPresenter.getProjectPayList(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(), projectId, "");
        }

    }

    public void updateSelectedProject(){
        String projectId = (String) SharedPreferencesHelper.getInstance().getData("ProjectId","");
        // "allproject" stands for no previous project, so any resolved id counts as a change:
        // previously none, now a project resolves, so its list is requested. On the first onResume
        // after onCreate, the old and new ids match if a project was found, so setupData's request
        // is not repeated.
        String oldProjectId = "allproject";if(selectedProjectInfo != null) oldProjectId = selectedProjectInfo.getId();
        selectedProjectInfo = GlobalData.getInstace().getProject(projectId);
        if(selectedProjectInfo != null){
            tv_selected_project.setText("【"+selectedProjectInfo.getIDNumber()+"】"+selectedProjectInfo.getName());
            if(!oldProjectId.equals(projectId)) {
                projectPayPresenter.getProjectPayList(GlobalData.getInstace().user.getToken(),
                        GlobalData.getInstace().user.getId(), projectId, "");
            }
        }
    }
    @Override
    protected void onResume() {
        updateSelectedProject();
        super.onResume();
    }

    private void setupClick(){
        rlt_selected_project.setOnClickListener(this);
        select_project_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read again at click time, so the info screen matches the current
                // stored selection rather than the cached field.
                String projectId = (String)SharedPreferencesHelper.getInstance().getData("ProjectId","");
                final ProjectInfo projectInfo = GlobalData.getInstace().getProject(projectId);
                if(projectInfo != null){
                    Intent intent = new Intent(ProjectPayItemActivity.this, ProjectInfoActivity.class);
                    Bundle bd = new Bundle();
                    // The project is passed as a Serializable under "group", inside a nested
                    // bundle under "bd".
                    bd.putSerializable("group",projectInfo);
                    intent.putExtra("bd",bd);
                    startActivity(intent);
                }

            }
        });

    }

    public void back(View V){
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlt_selected_project://进入项目选择器
                // Started without asking for a result; the picker's choice is picked up from
                // SharedPreferences in onResume.
                Intent intent_to_pick =
                        new Intent(ProjectPayItemActivity.this, ProjectPickerActivity.class);
                String currentProjectId = (String)SharedPreferencesHelper.getInstance().getData("ProjectId","");
                intent_to_pick.putExtra("Id",currentProjectId);
                startActivity(intent_to_pick);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onGetProjectPaySuccess(List<ProjectPayInfo> projectPayInfos) {
        // A null response leaves both sections as they were.
        if(projectPayInfos!=null){
            planPayInfos.clear();
            planPayInfos.addAll(projectPayInfos);
            planPayItemAdapter.setProjectPayInfos(planPayInfos);
            planPayItemAdapter.notifyDataSetChanged();
            // A section with no rows is hidden rather than shown empty.
            if(planPayInfos.size() == 0) {
                llt_plan_pay_item.setVisibility(View.GONE);
            }
            else
                llt_plan_pay_item.setVisibility(View.VISIBLE);
            realPayInfos.clear();
            // Example: items with pay states 0, 1 and 1 put three rows in the full list and two in
            // the paid list.
            for(ProjectPayInfo info : projectPayInfos){
                if(info.getPayState() == 1){
                    realPayInfos.add(info);
                }
            }
            realPayItemAdapter.setProjectPayInfos(realPayInfos);
            realPayItemAdapter.notifyDataSetChanged();
            if(realPayInfos.size() == 0)
                llt_real_pay_item.setVisibility(View.GONE);
            else
                llt_real_pay_item.setVisibility(View.VISIBLE);
        }

    }
}
