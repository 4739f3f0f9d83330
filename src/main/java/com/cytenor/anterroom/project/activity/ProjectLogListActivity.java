/*
 * Displays a read-only list of project log entries that the caller passes in under the "loginfos"
 * extra as a serializable List<ProjectLogInfo>. onCreate runs setupData before setupView, so the
 * list already exists when it is handed to the new adapter.
 */
package com.cytenor.anterroom.project.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.project.ProjectLogInfo;
import com.cytenor.anterroom.project.adapter.ProjectLogListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProjectLogListActivity extends MyBaseActivity {

    private ListView lv_signs;

    private List<ProjectLogInfo> logInfos;

    private ProjectLogListAdapter logListAdapter;


    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_project_log_list);

        setupData();

        setupView();

    }


    private void setupView(){

        lv_signs = (ListView)findViewById(R.id.lv_signs);

        logListAdapter = new ProjectLogListAdapter(this);

        logListAdapter.setLogInfos(logInfos);

        lv_signs.setAdapter(logListAdapter);

    }


    private void setupData(){

        logInfos = new ArrayList<ProjectLogInfo>();

        // The cast is unchecked, and the result replaces the empty list made just above; if the
        // extra is missing, logInfos becomes null.
        logInfos = (List<ProjectLogInfo>) getIntent().getSerializableExtra("loginfos");

    }

    @Override
    public void back(View view){

        finish();

    }

}
