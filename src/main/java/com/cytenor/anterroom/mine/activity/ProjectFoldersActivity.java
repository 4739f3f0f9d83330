/*
 * Lists only the projects from GlobalData.projectInfos whose attention flag equals 1. A tap opens
 * ProjectFilesActivity for that project, passing its id as the "ProjectId" extra. The filter runs
 * once, in setupView, into this activity's own showProjects list.
 */
package com.cytenor.anterroom.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.View.MyListView;
import com.cytenor.anterroom.mine.adapter.ProjectFoldersAdapter;

import java.util.ArrayList;

public class ProjectFoldersActivity extends MyBaseActivity implements View.OnClickListener {

    private ProjectFoldersAdapter projectFoldersAdapter;
    private MyListView project_folders;
    private ArrayList<ProjectInfo> showProjects = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_folders);
        setupView();
        setupClick();
    }

    private void setupView() {
        project_folders = (MyListView) findViewById(R.id.project_folders);
        projectFoldersAdapter = new ProjectFoldersAdapter(this);
        // The size is read once, and matching entries are copied into showProjects in their global
        // order.
        int size = GlobalData.getInstace().projectInfos.size();
        for(int i=0; i<size; i++){
            if(GlobalData.getInstace().projectInfos.get(i).getAttention() ==1){ // attention==1，仅显示关注了的项目
                showProjects.add(GlobalData.getInstace().projectInfos.get(i));
            }
        }
        projectFoldersAdapter.setProjectInfos(showProjects);
        project_folders.setAdapter(projectFoldersAdapter);
    }

    private void setupClick() {
        project_folders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is looked up through the adapter, which was given the filtered
                // showProjects list.
                String projectId = projectFoldersAdapter.getItem(position).getId();
                Intent intent = new Intent(ProjectFoldersActivity.this, ProjectFilesActivity.class);
                intent.putExtra("ProjectId",projectId);
                startActivity(intent);
            }
        });
    }



    @Override
    public void back(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {

    }
}
