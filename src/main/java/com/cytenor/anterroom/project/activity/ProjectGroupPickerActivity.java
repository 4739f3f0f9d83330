/*
 * Shows the sub-projects of one project as a pick list and hands the chosen one's id back to the
 * caller. onCreate looks the project up in GlobalData by the "Id" extra. setupView binds that
 * project's subProjectInfos to the adapter, setupData pre-checks the row whose id matches the
 * "project_group_id" extra, and setupClick wires the taps. Tapping a row, or the hidden finish
 * button, runs save and then closes the screen, returning the picked id under "project_group_id"
 * with RESULT_OK.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.adapter.ProjectGroupPickerAdapter;
import com.cytenor.anterroom.rcommon.RUtils;

public class ProjectGroupPickerActivity extends MyBaseActivity implements View.OnClickListener {

    private ListView lv_projects;

    private Button btn_save;
    private ProjectGroupPickerAdapter projectPickerAdapter;
    private TextView tv_title;

    private ProjectInfo mGroupInfo;
    private String selectWay = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_group_picker);
        Intent intent = getIntent();
        String projectId = intent.getStringExtra("Id");
        selectWay = intent.getStringExtra("select");
        // mGroupInfo has to be set before setupView, which reads its subProjectInfos right away; a
        // null lookup would fail there.
        mGroupInfo = GlobalData.getInstace().getProject(projectId);
        setupView();
        setupData();
        setupClick();
    }

    private void setupView(){
        btn_save = (Button)findViewById(R.id.btn_save);
        // The button stays hidden, so in practice a choice is completed by tapping a row.
        btn_save.setVisibility(View.GONE);
        btn_save.setText(R.string.btn_finish);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText(R.string.picker_project_group);

        lv_projects = (ListView)findViewById(R.id.lv_projects);
        // An empty ViewStub is added as a footer; footers come after the adapter rows, so row
        // positions still equal adapter indexes, which setupData and save rely on.
        ViewStub viewStub = new ViewStub(this);
        lv_projects.addFooterView(viewStub);

        projectPickerAdapter = new ProjectGroupPickerAdapter(this);
        projectPickerAdapter.setProjectInfos(mGroupInfo.subProjectInfos);
        lv_projects.setAdapter(projectPickerAdapter);
    }

    private void setupData(){
        String projectGroupId = getIntent().getStringExtra("project_group_id");
        // -1 means no match: an empty id, or one not found among the sub-projects, leaves every
        // row unchecked.
        int pos = -1;
        if (!RUtils.isEmpty(projectGroupId)) {
            for (int i = 0; i < projectPickerAdapter.getCount(); i++) {
                if (projectGroupId.equals(projectPickerAdapter.getItem(i).getId())) {
                    pos = i;
                    break;
                }
            }
        }
        if (pos != -1) {
            lv_projects.setItemChecked(pos, true);
        }
    }

    private void setupClick(){
        btn_save.setOnClickListener(this);
        lv_projects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In a choice mode, ListView marks the tapped row checked before it calls this
                // listener, so save reads the new pick.
                save(null);
                finish();
            }
        });
    }

    @Override
    public void back(View view){
        finish();
    }

    public void save(View view){
        // With nothing checked no result is set, so the caller gets RESULT_CANCELED once finish
        // runs.
        if(lv_projects.getCheckedItemCount() > 0){
            Intent intent = new Intent();
            intent.putExtra("project_group_id", projectPickerAdapter.getItem(lv_projects.getCheckedItemPosition()).getId());
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    public void onClick(View v) {
        save(null);
        finish();
    }
}
