/*
 * Presenter that loads the user's black-contact list and forwards the result to a
 * GetBlackContactsView. It fetches over the network through GetBlackContactsModel unless local
 * caching is on and there is no network. In that case it restores GlobalData.blackContactsInfos
 * from JSON kept in SharedPreferences and reports success directly. As the BaseListener passed to
 * the model, it shows the progress dialog on onStart and hides it on onFail and onFinish.
 */
package com.cytenor.anterroom.common.presenter;

import com.ab.util.AbAppUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.BlackContactInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.model.GetBlackContactsModel;
import com.cytenor.anterroom.common.model.GetBlackContactsModelImpl;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.view.GetBlackContactsView;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GetBlackContactsPresenter implements BaseListener{
    private GetBlackContactsView getBlackContactsView;
    private GetBlackContactsModel getBlackContactsModel;

    public GetBlackContactsPresenter(GetBlackContactsView getBlackContactsView){
        this.getBlackContactsView=getBlackContactsView;
        getBlackContactsModel = new GetBlackContactsModelImpl();
    }

    public void getBlackContacts() {
        // Without local caching the network is always used, even with no connection; the model's
        // callbacks then report the outcome.
        if (!GlobalData.getInstace().isSupportLocalCache) {
            getBlackContactsModel.getBlackContacts(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(),"",this);
        } else {
            if (AbAppUtil.isNetworkAvailable(MyApplication.getInstance())) {
                getBlackContactsModel.getBlackContacts(GlobalData.getInstace().user.getToken(),
                        GlobalData.getInstace().user.getId(),"",this);
            } else {
                // Offline path: the cached JSON under local_blackContactsInfos is parsed; if
                // parsing yields null, the global list keeps its old contents, yet onSuccess still
                // fires.
                String strBlacks=(String)SharedPreferencesHelper.getInstance().getData("local_blackContactsInfos", "");
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<BlackContactInfo>>(){}.getType();
                ArrayList<BlackContactInfo> blacks = gson.fromJson(strBlacks, listType);
                if (blacks != null){
                    GlobalData.getInstace().blackContactsInfos.clear();
                    GlobalData.getInstace().blackContactsInfos.addAll(blacks);
                }
                onSuccess();
            }

        }
    }

    @Override
    public void onSuccess() {
        // Success and error reach the view only when one is set; otherwise they are dropped.
        if (getBlackContactsView != null){
            getBlackContactsView.getBlackContactsOnSuccess();
        }
    }

    @Override
    public void onError(String errorInfo) {
        if (getBlackContactsView != null) {
            getBlackContactsView.showToast(errorInfo);
        }
    }

    @Override
    public void onFail() {
        getBlackContactsView.hideProgressDialog();
    }

    @Override
    public void onStart() {
        getBlackContactsView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        getBlackContactsView.hideProgressDialog();
    }

}
