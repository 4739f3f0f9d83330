/*
 * Shows a list of project log entries passed in by the launching intent and, on tap, opens the
 * profile of the member who wrote the tapped entry. onCreate reads the entries first, then binds
 * them to the list through the adapter, then wires the click handler, which reads the tapped entry
 * back from that adapter. The handler looks up the entry's project and that project's member in
 * the GlobalData singleton, and shows a toast when no member is found.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.project.ProjectLogInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.project.adapter.ProjectBrowseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProjectBrowseListActivity extends MyBaseActivity
{
    private ListView        lv_signs;

    private List<ProjectLogInfo>    logInfos;

    private ProjectBrowseListAdapter browseListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_browse_list);

        // Must run before setupView, which hands logInfos to the adapter.
        setupData();
        setupView();
        setupClick();
    }

    private void setupClick()
    {
        lv_signs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProjectLogInfo projectLogInfo = browseListAdapter.getItem(position);

                ProjectInfo projectInfo = GlobalData.getInstace().getProject(projectLogInfo.getProjectId());
                // The user is searched for within the group of the entry's own project, so someone
                // absent from that group gets the toast rather than a profile.
                MemberInfo memberInfo = GlobalData.getInstace().getUserFromGroupByUserId(projectLogInfo.getUserId(),projectInfo);

                if(memberInfo != null) {
                    Intent intent = new Intent(ProjectBrowseListActivity.this, FriendInfoActivity.class);
                    Bundle bundle = new Bundle();
                    // The member is nested in a Bundle stored as the "bd" extra rather than put on
                    // the intent directly, so the receiving screen has to unwrap two levels.
                    bundle.putSerializable("friendInfo", memberInfo);
                    intent.putExtra("bd", bundle);
                    startActivity(intent);
                }else{
                    showToast(getString(R.string.not_in_project_group));
                }
            }
        });
    }

    private void setupView()
    {
        lv_signs     = (ListView)findViewById(R.id.lv_signs);

        browseListAdapter = new ProjectBrowseListAdapter(this);
        browseListAdapter.setLogInfos(logInfos);
        lv_signs.setAdapter(browseListAdapter);
    }

    private void setupData()
    {
        logInfos = new ArrayList<>();

        // The entries arrive as one serializable list under the "browseinfos" extra; the cast is
        // unchecked.
        logInfos = (List<ProjectLogInfo>)getIntent().getSerializableExtra("browseinfos");
    }

    @Override
    public void back(View view)
    {
        finish();
    }
}
