/*
 * Shows a read-only list of sign records passed in the intent under "signinfos".
 */
package com.cytenor.anterroom.project.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.project.adapter.ProjectSignListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProjectSignListActivity extends MyBaseActivity {
    private List<ProjectSignInfo> signInfos;
    private ListView lv_signs;
    private ProjectSignListAdapter signListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_sign_list);
        // setupData must run first because setupView hands signInfos to the adapter; in the
        // reverse order the adapter would receive null.
        setupData();
        setupView();
    }

    private void setupView(){
        lv_signs = (ListView)findViewById(R.id.lv_signs);
        signListAdapter = new ProjectSignListAdapter(this);
        signListAdapter.setSignInfos(signInfos);
        lv_signs.setAdapter(signListAdapter);
    }

    private void setupData(){
        signInfos = new ArrayList<ProjectSignInfo>();
        // The extra must be present, since the loop iterates it directly. Its entries are copied
        // into a fresh ArrayList that this activity owns and the adapter displays.
        List<ProjectSignInfo> inputsignInfos = (List<ProjectSignInfo>)getIntent().getSerializableExtra("signinfos");
        for (ProjectSignInfo signInfo : inputsignInfos){
            signInfos.add(signInfo);
        }
    }

    @Override
    public void back(View view) {
        finish();
    }
}
