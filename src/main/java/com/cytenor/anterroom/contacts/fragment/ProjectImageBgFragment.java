/*
 * Lets the user pick one of the followed projects (attention value 1) held in GlobalData and
 * returns its id to the calling activity. setupView builds the list and checks the row whose id
 * came in the ProjectId argument. Pulling the header reloads projects through
 * GetProjectsPresenter, and its success callback rebuilds the list and fires a group change
 * notification for each project. The fragment also listens for project changes through
 * GlobalHelper from onResume until onDestroy; each change refills the same list and re-checks the
 * selected row.
 */
package com.cytenor.anterroom.contacts.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnProjctChangeListener;
import com.cytenor.anterroom.common.presenter.GetProjectsPresenter;
import com.cytenor.anterroom.common.view.GetProjectsView;
import com.cytenor.anterroom.contacts.adapter.ProjectImageBgAdapter;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectImageBgFragment extends MyBaseFragment implements OnProjctChangeListener, GetProjectsView, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    private AbPullToRefreshView pull_to_refreshview;
    private ListView listView;

    private ProjectImageBgAdapter projectImageBgAdapter;
    private List<ProjectInfo> projectInfos;
    private GetProjectsPresenter getProjectsPresenter;
    /**
     * Id of the row to pre-check; stays empty without arguments, and becomes null when the
     * arguments lack ProjectId.
     */
    private String selectProjectId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_project_imagebg, container, false);
    }

    @Override
    public void onDestroy() {
        unregisterProjectChangeListener();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Registration happens here and removal only in onDestroy, so changes still arrive while
        // the fragment is paused.
        registerProjectChangeListener();
        super.onResume();
    }

    @Override
    protected void setupPresenter() {
        getProjectsPresenter = new GetProjectsPresenter(this);
    }

    @Override
    protected void setupView() {
        Bundle bundle = getArguments();
        if(bundle != null){
            selectProjectId = bundle.getString("ProjectId");
        }
        pull_to_refreshview = (AbPullToRefreshView)getView().findViewById(R.id.pull_to_refreshview);
        listView = (ListView)getView().findViewById(R.id.attention_projects);
        projectImageBgAdapter = new ProjectImageBgAdapter(getContext());
        // The list must be filled before it goes to the adapter and before the selection loop
        // below reads it.
        getAttentionProject();
        projectImageBgAdapter.setProjectInfos(projectInfos);
        listView.setAdapter(projectImageBgAdapter);

        pull_to_refreshview.setOnHeaderRefreshListener(this);
        pull_to_refreshview.setOnFooterLoadListener(this);

        // Checks the first row whose id equals the selected id, e.g. p2 in [p1, p2, p3] checks row
        // 1; with no match, no row is checked.
        if(!RUtils.isEmpty(selectProjectId)){
            for(int i = 0 ; i < projectInfos.size() ; i++){
                if(projectInfos.get(i).getId().equals(selectProjectId)){
                    listView.setItemChecked(i, true);
                    break;
                }
            }
        }
    }

    @Override
    public void setupClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Returns the tapped project's id under the same ProjectId key used for the
                // incoming argument, then closes the host activity.
                intent.putExtra("ProjectId",projectImageBgAdapter.getItem(position).getId());
                ProjectImageBgFragment.this.getActivity().setResult(Activity.RESULT_OK,intent);
                ProjectImageBgFragment.this.getActivity().finish();
            }
        });
    }

    @Override
    public void onFile() {

    }

    @Override
    public void hideProgressDialog() {
        // Besides hiding the dialog, this stops both pull-to-refresh indicators so neither is left
        // spinning whenever the dialog is hidden.
        super.hideProgressDialog();
        pull_to_refreshview.onFooterLoadFinish();
        pull_to_refreshview.onHeaderRefreshFinish();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
        // There is no paging, so a footer pull finishes at once without loading anything.
        abPullToRefreshView.onFooterLoadFinish();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
        getProjectsPresenter.getProjects();
    }

    /**
     * Refills the same list object instead of replacing it, so the object passed to
     * setProjectInfos in setupView is the one that gets updated.
     */
    public void getAttentionProject(){
        if(projectInfos == null)
            projectInfos = new ArrayList<ProjectInfo>();
        projectInfos.clear();
        for(ProjectInfo projectInfo : GlobalData.getInstace().projectInfos){
            if(projectInfo.getAttention() == 1){
                projectInfos.add(projectInfo);
            }
        }
    }

    public void registerProjectChangeListener(){
        GlobalHelper.getInstance().registerProjctChangeListener(this);
    }

    public void unregisterProjectChangeListener(){
        GlobalHelper.getInstance().unregisterProjectChangeListener(this);
    }

    public void executeProjectChangeListener(){
        GlobalHelper.getInstance().executeProjectChangeListener();
    }

    @Override
    public void getProjectsOnSuccess() {
        // Rebuilds the followed list first, then notifies group listeners once for each project id
        // in GlobalData, followed or not.
        OnProjectChangeListener();
        for(ProjectInfo projectInfos : GlobalData.getInstace().projectInfos){
            GlobalHelper.getInstance().executeGroupInfoChangeListener(projectInfos.getId());
        }
        pull_to_refreshview.onHeaderRefreshFinish();
        pull_to_refreshview.onFooterLoadFinish();
    }

    @Override
    public void getProjectsForClientOnSuccess() {

    }

    @Override
    public void OnProjectChangeListener() {
        getAttentionProject();
        projectImageBgAdapter.notifyDataSetChanged();
        if(!RUtils.isEmpty(selectProjectId)){
            for(int i = 0 ; i < projectInfos.size() ; i++){
                if(projectInfos.get(i).getId().equals(selectProjectId)){
                    listView.setItemChecked(i, true);
                    break;
                }
            }
        }
    }
}
