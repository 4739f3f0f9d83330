/*
 * Lists reminders for a project and opens the item each reminder points to. onCreate reads
 * projectId and homePage, wires a RecyclerView adapter over newMsgInfos and asks
 * ReadReminderPresenter for the list, and the presenter answers through
 * getReadingReminderListSuccess. The adapter's firstShow flag drives both the query and the result
 * handling: while it is set, the query adds State 0 and a non-empty result leads to
 * setReadingReminders. showMoreOnClick clears the flag and reloads without that filter.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.NewMsgInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectNoteInfo;
import com.cytenor.anterroom.common.data.project.ProjectReminderCount;
import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.common.data.project.ProjectSupervisionInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.contacts.adapter.NewMsgListAdapter;
import com.cytenor.anterroom.main.presenter.ReadReminderPresenter;
import com.cytenor.anterroom.main.view.ReadReminderView;
import com.cytenor.anterroom.project.activity.EditNoteActivity;
import com.cytenor.anterroom.project.activity.EditScheduleActivity;
import com.cytenor.anterroom.project.activity.EditSupervisionActivity;
import com.cytenor.anterroom.project.activity.ProjectMemoInfoActivity;
import com.cytenor.anterroom.rcommon.RUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class NewMsgListActivity extends MyBaseActivity implements ReadReminderView, NewMsgListAdapter.OnItemClickShowModuleInfo {

    private ReadReminderPresenter readReminderPresenter;
    private NewMsgListAdapter newMsgListAdapter;
    /**
     * Refilled in place on each result after being handed to the adapter in onCreate.
     */
    private ArrayList<NewMsgInfo> newMsgInfos = new ArrayList<>();
    private TextView tv_empty;
    private String projectId;
    private String homePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_msg_list);
        projectId = getIntent().getStringExtra("projectId");
        homePage = getIntent().getStringExtra("homePage");
        readReminderPresenter = new ReadReminderPresenter(this);

        tv_empty = (TextView) findViewById(R.id.tv_new_msg_empty);
        RecyclerView rv_new_msg = (RecyclerView) findViewById(R.id.rv_new_msg);
        rv_new_msg.setLayoutManager(new LinearLayoutManager(this));
        newMsgListAdapter = new NewMsgListAdapter(this);
        newMsgListAdapter.setNewMsgInfos(newMsgInfos);
        newMsgListAdapter.setOnItemClickShowModuleInfo(this);
        rv_new_msg.setAdapter(newMsgListAdapter);

        getNewMsgList();
    }

    private void getNewMsgList() {
        JSONObject conditions = new JSONObject();
        try {
            // An empty project id is sent as "-1", the same rule used when calling
            // setReadingReminders.
            conditions.put("ProjectId", RUtils.isEmpty(projectId) ? "-1" : projectId);
            // Attention 1 is added only when the screen was opened with homePage
            // "blackBroadActivity".
            if ("blackBroadActivity".equals(homePage)) {
                conditions.put("Attention", 1);
            }
            // State 0 is sent only while firstShow is set. After showMoreOnClick, the filter is
            // dropped.
            if (newMsgListAdapter.firstShow) {
                conditions.put("State", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        readReminderPresenter.getReadingReminderList(conditions);
    }

    @Override
    public void getReadingReminderListSuccess(ArrayList<NewMsgInfo> list) {
        // Replaces rather than appends, so each reload shows exactly the latest result.
        newMsgInfos.clear();
        newMsgInfos.addAll(list);
        newMsgListAdapter.notifyDataSetChanged();
        // On the first view the empty label stays hidden even with no results. It shows only when
        // a show-more reload returns nothing.
        tv_empty.setVisibility(newMsgInfos.isEmpty() && !newMsgListAdapter.firstShow ? View.VISIBLE : View.GONE);
        if (newMsgListAdapter.firstShow && !newMsgInfos.isEmpty()) {
            // Only a non-empty first-view result calls setReadingReminders, with this project id
            // (or "-1") and 1.
            readReminderPresenter.setReadingReminders(RUtils.isEmpty(projectId) ? "-1" : projectId, 1);
        }
    }

    @Override
    public void showMoreOnClick(View view) {
        // Must be cleared before getNewMsgList runs so the reload leaves out the State filter.
        newMsgListAdapter.firstShow = false;
        getNewMsgList();
    }

    @Override
    public void showModuleInfo(int position) {
        NewMsgInfo info = newMsgListAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("projectshowtype", 5);
        BaseProjectModuleInfo moduleInfo;
        // Each known source type picks the screen to open, a fresh info object of the matching
        // type and its extra key. Any other type returns without opening anything.
        switch (info.getSourceType()) {
            case Constant.PROJECT_SOURCETYPE_MEMO:
                intent.setClass(this, ProjectMemoInfoActivity.class);
                moduleInfo = new ProjectMemoInfo();
                intent.putExtra("memoinfo", moduleInfo);
                break;
            case Constant.PROJECT_SOURCETYPE_NOTE:
                intent.setClass(this, EditNoteActivity.class);
                moduleInfo = new ProjectNoteInfo();
                intent.putExtra("noteinfo", moduleInfo);
                break;
            case Constant.PROJECT_SOURCETYPE_SCHEDULE:
                intent.setClass(this, EditScheduleActivity.class);
                moduleInfo = new ProjectScheduleInfo();
                intent.putExtra("scheduleinfo", moduleInfo);
                break;
            case Constant.PROJECT_SOURCETYPE_SUPERVISION:
                intent.setClass(this, EditSupervisionActivity.class);
                moduleInfo = new ProjectSupervisionInfo();
                intent.putExtra("supervisioninfo", moduleInfo);
                break;
            default:
                return;
        }
        // The new info object gets only the reminder's source id and project id, set before
        // startActivity.
        moduleInfo.setId(info.getSourceId());
        moduleInfo.setProjectId(info.getProjectId());
        startActivity(intent);
    }

    /**
     * These callbacks are required by ReadReminderView, and this screen takes no action on them.
     */
    @Override
    public void setReadingRemindersSuccess() {
    }

    @Override
    public void setReadingRemindersByConditionsSuccess() {
    }

    @Override
    public void getReadingReminderCountSuccess(int count, String newDataTableDataId) {
    }

    @Override
    public void getReadReminderCountByProjectSuccess(ArrayList<ProjectReminderCount> list) {
    }
}
