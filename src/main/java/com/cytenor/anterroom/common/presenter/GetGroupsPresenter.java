/*
 * Presenter that loads groups for a GetGroupsView through GetGroupsModel and, when local caching
 * is on, also through DbGroupModel. It is the OnListener for both sources and passes each callback
 * to the view when one is set.
 */
package com.cytenor.anterroom.common.presenter;

import com.ab.util.AbAppUtil;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.common.model.GetGroupsModel;
import com.cytenor.anterroom.common.model.GetGroupsModelImpl;
import com.cytenor.anterroom.common.view.GetGroupsView;
import com.cytenor.anterroom.rcommon.db.model.DbGroupModel;

public class GetGroupsPresenter implements OnListener {
    private GetGroupsModel groupsModel;
    private GetGroupsView groupsView;

    private DbGroupModel dbGroupModel;

    public GetGroupsPresenter(GetGroupsView view){
        this.groupsView=view;
        groupsModel=new GetGroupsModelImpl();
        dbGroupModel = new DbGroupModel();
    }

    public void getGroups() {
        if (!GlobalData.getInstace().isSupportLocalCache) {
            groupsModel.getGroups(this);
        } else {
            // With caching on, the database load below runs whether or not the network request was
            // started, so while online both sources get this presenter as listener and each may
            // report to the view.
            if (AbAppUtil.isNetworkAvailable(MyApplication.getInstance())) {
                groupsModel.getGroups(this);
            }
            dbGroupModel.loadAllInfos(this);
        }
    }

    @Override
    public void onSuccess() {
        if (groupsView != null){
            groupsView.getGroupsOnSuccess();
        }
    }

    @Override
    public void onError(String errorInfo) {
        if (groupsView != null) {
            groupsView.showToast(errorInfo);
        }
    }

    @Override
    public void onFail() {
        if (groupsView != null){
            groupsView.onFile();
        }
    }
}
