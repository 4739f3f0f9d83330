/*
 * Loads a project's blackboard entries either from the server through ProjectBlackboardModelImpl
 * or from the local store through DbBlackboardModel, and both routes report to the same listener
 * method. That method writes the list into the local store when the device is online and then
 * passes it to the view. So the local copy is refreshed from whatever list arrives while a network
 * is present.
 */
package com.cytenor.anterroom.firstpage.presenter;

import com.ab.db.storage.AbStorageQuery;
import com.ab.util.AbAppUtil;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.project.ProjectBlackBoardInfo;
import com.cytenor.anterroom.firstpage.listener.OnGetBlackBoardListener;
import com.cytenor.anterroom.firstpage.model.ProjectBlackboardModel;
import com.cytenor.anterroom.firstpage.model.ProjectBlackboardModelImpl;
import com.cytenor.anterroom.firstpage.view.ProjectBlackboardView;
import com.cytenor.anterroom.project.presenter.BasePresenter;
import com.cytenor.anterroom.rcommon.db.model.project_cache.DbBlackboardModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class ProjectBlackboardPresenter extends BasePresenter implements OnGetBlackBoardListener {

    private ProjectBlackboardView projectBlackboardView;
    private ProjectBlackboardModel projectBlackboardModel;
    private DbBlackboardModel dbBlackboardModel;

    public ProjectBlackboardPresenter(ProjectBlackboardView projectBlackboardView) {
        super(projectBlackboardView);
        this.projectBlackboardView = projectBlackboardView;
        projectBlackboardModel = new ProjectBlackboardModelImpl();
        dbBlackboardModel = new DbBlackboardModel();
    }

    public void getProjectBlackboardList(String token, String userID, String projectID, int appKind, JSONObject conditions){
        projectBlackboardModel.getProjectBlackboardList(token, userID, projectID, appKind, conditions, this);
    }

    /**
     * Reads cached entries matching the query; they arrive through onGetBlackBoardListener just
     * like server results.
     */
    public void getlocalProjectBliackboardList(AbStorageQuery abStorageQuery){
        dbBlackboardModel.loadAllInfos(abStorageQuery, this);
    }

    @Override
    public void onGetBlackBoardListener(ArrayList<ProjectBlackBoardInfo> blackBoardInfos) {
        // Only the network check, not where the list came from, decides whether it is saved.
        if (AbAppUtil.isNetworkAvailable(MyApplication.getInstance())) {
            dbBlackboardModel.insertAllInfos(blackBoardInfos, this);
        }
        projectBlackboardView.onGetProjectBlackboardSuccess(blackBoardInfos);
    }
}
