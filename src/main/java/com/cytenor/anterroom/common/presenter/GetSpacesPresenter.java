/*
 * Loads either the user's own spaces or the spaces the user follows. The data comes from the
 * server model, or from the matching database model when local caching is on and the device is
 * offline. Both paths report back through the same OnListener callbacks, and no data is returned
 * here. The view is only told about success, an error message or a failure, so it must read the
 * loaded spaces from wherever the models store them.
 */
package com.cytenor.anterroom.common.presenter;

import com.ab.util.AbAppUtil;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.common.model.GetSpacesModel;
import com.cytenor.anterroom.common.model.GetSpacesModelImpl;
import com.cytenor.anterroom.common.view.GetSpacesView;
import com.cytenor.anterroom.rcommon.db.model.DbAttentionSpaceModel;
import com.cytenor.anterroom.rcommon.db.model.DbMySpaceModel;

public class GetSpacesPresenter implements OnListener {

    private GetSpacesView spacesView;

    private GetSpacesModel spacesModel;

    private DbMySpaceModel dbMySpaceModel;

    private DbAttentionSpaceModel dbAttentionSpaceModel;

    public GetSpacesPresenter(GetSpacesView view) {
        this.spacesView = view;

        spacesModel = new GetSpacesModelImpl();

        dbMySpaceModel = new DbMySpaceModel();

        dbAttentionSpaceModel = new DbAttentionSpaceModel();
    }

    //获取我的空间数据
    public void getSpaces() {
        // The server is used when caching is off or the network is up. For example,
        // isSupportLocalCache=false goes remote even when offline, while isSupportLocalCache=true
        // with no network goes to dbMySpaceModel.loadAllInfos.
        if (!GlobalData.getInstace().isSupportLocalCache) {
            spacesModel.getSpaces(this);
        } else if (AbAppUtil.isNetworkAvailable(MyApplication.getInstance())) {
            spacesModel.getSpaces(this);
        } else {
            dbMySpaceModel.loadAllInfos(this);
        }
    }

    //获取关注的空间
    public void getUserAttentionSpaces() {
        // Makes the same three-way choice as getSpaces, but the offline case reads through
        // dbAttentionSpaceModel instead.
        if (!GlobalData.getInstace().isSupportLocalCache) {
            spacesModel.getUserAttentionSpaces(this);
        } else if (AbAppUtil.isNetworkAvailable(MyApplication.getInstance())) {
            spacesModel.getUserAttentionSpaces(this);
        } else {
            dbAttentionSpaceModel.loadAllInfos(this);
        }
    }

    /**
     * Both fetch methods end in getSpacesOnSuccess, so the view cannot tell from this callback
     * which list finished loading.
     */
    @Override
    public void onSuccess() {
        // Each callback checks spacesView for null, so a presenter built with a null view drops
        // results instead of throwing.
        if (spacesView != null) {
            spacesView.getSpacesOnSuccess();
        }
    }

    @Override
    public void onError(String error) {
        if (spacesView != null) {
            spacesView.showToast(error);
        }
    }

    @Override
    public void onFail() {
        if (spacesView != null) {
            spacesView.onFile();
        }
    }

}
