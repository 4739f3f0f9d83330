/*
 * Looks up cities that match a condition string and hands the resulting list to the view. The
 * model answers through onGetDistrictList, and the other callbacks are empty, so this presenter
 * shows no progress dialog and no error message.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.project.BaseCityModuleInfo;
import com.cytenor.anterroom.contacts.Listener.DistrictListener;
import com.cytenor.anterroom.contacts.View.GetDistrictView;
import com.cytenor.anterroom.contacts.model.GetDistrictModel;
import com.cytenor.anterroom.contacts.model.GetDistrictModelImpl;

import java.util.ArrayList;

public class GetDistrictPresenter implements DistrictListener {
    private GetDistrictView getDistrictView;
    private GetDistrictModel getDistrictModel;

    public GetDistrictPresenter(GetDistrictView getDistrictView){
        this.getDistrictView = getDistrictView;
        getDistrictModel = new GetDistrictModelImpl();
    }

    public void getCitiesByConditions(String conditions){
        // The conditions string goes to the model unchanged, with no token or user id.
        getDistrictModel.getCitiesByConditions(conditions, this);
    }

    @Override
    public void onGetDistrictList(ArrayList<BaseCityModuleInfo> cityModuleInfos) {
        getDistrictView.onGetDistrictSuccess(cityModuleInfos);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String errorInfo) {

    }

    @Override
    public void onFail() {

    }
}
