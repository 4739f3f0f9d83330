/*
 * Hosts a project's home page: it looks up the project in GlobalData by the "ProjectId" extra,
 * shows its name as the title and places a ProjectHomePageFragment in the container. The
 * unread-message badge is refreshed on every resume by asking ReadReminderPresenter, which answers
 * through getReadingReminderCountSuccess of the ReadReminderView interface. The other callbacks of
 * that interface are empty here. Taps on the badge area and the more icon are forwarded to the
 * current fragment. onNewIntent repeats the same setup, so a new project id replaces the shown
 * page.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.NewMsgInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.project.ProjectReminderCount;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.main.fragment.ProjectHomePageFragment;
import com.cytenor.anterroom.main.presenter.ReadReminderPresenter;
import com.cytenor.anterroom.main.view.ReadReminderView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class ProjectHomePageActivity extends MyBaseActivity implements ReadReminderView, View.OnClickListener {

    /**
     * A new instance replaces this one each time showProject succeeds, and the click handlers act
     * on whichever one is current.
     */
    private ProjectHomePageFragment projectHomePageFragment;
    private ReadReminderPresenter readReminderPresenter;
    private TextView tv_title;
    private TextView tv_new_msg_count;
    /**
     * Taken from the intent, then overwritten by updateProject with the id of the project that was
     * found; updateNewMSG sends it to the presenter.
     */
    private String projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_home_page);
        readReminderPresenter = new ReadReminderPresenter(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_new_msg_count = (TextView) findViewById(R.id.tv_new_msg_count);
        findViewById(R.id.rlt_new_msg).setOnClickListener(this);
        findViewById(R.id.img_more).setOnClickListener(this);
        showProject(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the intent that is now being shown.
        setIntent(intent);
        showProject(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first start, because onResume follows onCreate, and again each time the
        // user returns to the screen.
        updateNewMSG();
    }

    private void showProject(Intent intent) {
        projectId = intent.getStringExtra("ProjectId");
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(projectId);
        // With an unknown id the screen shows a message and closes instead of showing an empty
        // page.
        if (projectInfo == null) {
            showToast(getString(R.string.project_not_exist));
            finish();
            return;
        }
        updateProject(projectInfo);
        Bundle bundle = new Bundle();
        bundle.putString("ProjectId", projectId);
        // "index" defaults to 0 and is passed to the fragment unchanged.
        bundle.putInt("index", intent.getIntExtra("index", 0));
        projectHomePageFragment = new ProjectHomePageFragment();
        projectHomePageFragment.setArguments(bundle);
        // replace removes any fragment already in the container, so a repeated call from
        // onNewIntent does not stack pages.
        getSupportFragmentManager().beginTransaction().replace(R.id.project_home_page_container, projectHomePageFragment).commit();
    }

    public void updateProject(ProjectInfo projectInfo) {
        projectId = projectInfo.getId();
        tv_title.setText(projectInfo.getName());
    }

    public void updateNewMSG() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ProjectId", projectId);
            // The request names the project and sends State 0; the presenter answers through
            // getReadingReminderCountSuccess.
            jsonObject.put("State", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        readReminderPresenter.getReadingReminderCount(jsonObject);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlt_new_msg:
                projectHomePageFragment.showNewMSGList();
                break;
            case R.id.img_more:
                projectHomePageFragment.moreInfo();
                break;
        }
    }

    @Override
    public void getReadingReminderCountSuccess(int count, String newDataTableDataId) {
        if (count > 0) {
            tv_new_msg_count.setVisibility(View.VISIBLE);
            // Counts above 99 are capped for the badge: 150 shows "99+", while 99 shows "99".
            tv_new_msg_count.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            // A count of zero or below hides the badge.
            tv_new_msg_count.setVisibility(View.GONE);
        }
    }

    /**
     * This screen only needs the count callback, so this one and the ones below do nothing.
     */
    @Override
    public void setReadingRemindersSuccess() {
    }

    @Override
    public void setReadingRemindersByConditionsSuccess() {
    }

    @Override
    public void getReadingReminderListSuccess(ArrayList<NewMsgInfo> list) {
    }

    @Override
    public void getReadReminderCountByProjectSuccess(ArrayList<ProjectReminderCount> list) {
    }
}
