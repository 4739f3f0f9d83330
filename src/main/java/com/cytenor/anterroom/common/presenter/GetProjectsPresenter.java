/*
 * Presenter that loads projects for a GetProjectsView: either the full list, or a client list
 * requested with a JSON object of conditions. Each path uses GetProjectsModel over the network
 * unless local caching is on and the device is offline, in which case DbProjectModel loads the
 * stored projects instead. The presenter serves as both the BaseListener and the
 * OnGetProjectsForClientListener. Start and finish toggle the progress dialog, and success, error
 * and fail become view calls.
 */
package com.cytenor.anterroom.common.presenter;

import com.ab.util.AbAppUtil;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.listener.OnGetProjectsForClientListener;
import com.cytenor.anterroom.common.model.GetProjectsModel;
import com.cytenor.anterroom.common.model.GetProjectsModelImpl;
import com.cytenor.anterroom.common.view.GetProjectsView;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.rcommon.db.model.DbProjectModel;

import org.json.JSONObject;

public class GetProjectsPresenter implements BaseListener,OnGetProjectsForClientListener {
    private GetProjectsModel projectsModel;
    private GetProjectsView projectsView;

    private DbProjectModel dbProjectModel;

    public GetProjectsPresenter(GetProjectsView view){
        this.projectsView=view;
        projectsModel = new GetProjectsModelImpl();
        dbProjectModel = new DbProjectModel();
    }

    public void getProjects() {
        // With caching off, the network request is made even without a connection.
        if (!GlobalData.getInstace().isSupportLocalCache) {
            projectsModel.getProjects(this);
        } else {
            if (AbAppUtil.isNetworkAvailable(MyApplication.getInstance())) {
                projectsModel.getProjects(this);
            } else {
                dbProjectModel.loadAllInfos(this);
            }
        }
    }

    public void getProjectsForClient(JSONObject jsonObject){
        if (!GlobalData.getInstace().isSupportLocalCache) {
            projectsModel.getProjectsByConditionsOfMobile( GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(),jsonObject,this);
        } else {
            if (AbAppUtil.isNetworkAvailable(MyApplication.getInstance())) {
                projectsModel.getProjectsByConditionsOfMobile( GlobalData.getInstace().user.getToken(),
                        GlobalData.getInstace().user.getId(),jsonObject,this);
            } else {
                // The offline path does not use jsonObject; loadAllInfos receives only this
                // presenter as its listener.
                dbProjectModel.loadAllInfos(this);
            }
        }
    }

    @Override
    public void onSuccess() {
        if (projectsView != null){
            projectsView.getProjectsOnSuccess();
        }
    }

    @Override
    public void onError(String errorInfo) {
        if (projectsView != null) {
            projectsView.showToast(errorInfo);
        }
    }

    @Override
    public void onFail() {
        if (projectsView != null){
            projectsView.onFile();
        }
    }

    /**
     * onStart and onFinish call the view without a null check, so they need a view even though the
     * other callbacks tolerate null.
     */
    @Override
    public void onStart() {
        projectsView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        projectsView.hideProgressDialog();
    }

    @Override
    public void OnGetProjectsForClientOnSuccess() {
        if (projectsView != null){
            projectsView.getProjectsForClientOnSuccess();
        }
    }
}
