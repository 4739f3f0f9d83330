/*
 * Presenter that forwards four space requests (lookup by id, lookup by conditions, add attention,
 * remove attention) to a SpaceModelImpl, passing itself as the callback, and relays each model
 * callback to the SpaceInfoView. The user token and id for attention changes are read from the
 * GlobalData singleton at call time. The method field records whether the last relevant call was
 * getSpaceInfo (1) or addSpaceAttention (2), so that the shared onGetSpacesSuccess callback can
 * choose which view method to call.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.SpaceInfoListener;
import com.cytenor.anterroom.contacts.View.SpaceInfoView;
import com.cytenor.anterroom.contacts.model.SpaceModel;
import com.cytenor.anterroom.contacts.model.SpaceModelImpl;

import java.util.ArrayList;

public class SpaceInfoPresenter implements SpaceInfoListener {

    private SpaceInfoView spaceInfoView;
    private SpaceModel spaceModel;

    /**
     * Stays 0 until a request sets it. While it is 0, onGetSpacesSuccess takes the else branch and
     * reports an attention result.
     */
    private int method = 0;

    public SpaceInfoPresenter(SpaceInfoView spaceInfoView) {
        this.spaceInfoView = spaceInfoView;
        this.spaceModel = new SpaceModelImpl();
    }

    public void getSpaceInfo(String spaceId){
        method = 1;
        spaceModel.getSpaceInfo(spaceId , this);
    }

    /**
     * Leaves method unchanged, as removeSpaceAttention does, so onGetSpacesSuccess keeps routing
     * by the last getSpaceInfo or addSpaceAttention call.
     */
    public void getSpaceInfoByConditions(String conditions){
        spaceModel.getSpaceInfoByConditions(conditions, this);
    }

    public void addSpaceAttention(String spaceId){
        method = 2;
        spaceModel.addSpaceAttention(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), spaceId, this);
    }

    public void removeSpaceAttention(String spaceId){
        spaceModel.removeSpaceAttention(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), spaceId, this);
    }

    @Override
    public void onStart() {
        spaceInfoView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        spaceInfoView.hideProgressDialog();
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(String errorInfo) {
        spaceInfoView.showToast(errorInfo);
    }

    @Override
    public void onFail() {

    }

    @Override
    public void getSpacesInfoSuccess(SpaceInfo spaceInfo) {
        spaceInfoView.getSpacesInfoSuccess(spaceInfo);
    }

    @Override
    public void getSpacesInfoByConditionsSuccess(ArrayList<SpaceInfo> spaceInfos) {
        spaceInfoView.getSpacesInfoByConditionsSuccess(spaceInfos);
    }

    @Override
    public void removeSpaceAttentionSuccess(SpaceInfo spaceInfo) {
        spaceInfoView.removeSpaceAttentionSuccess(spaceInfo);
    }

    @Override
    public void addSpaceAttentionSuccess(SpaceInfo spaceInfo) {
        // The view's attention callback is addUserAttentionSpacesSuccess, which is also where the
        // non-1 branch of onGetSpacesSuccess ends.
        spaceInfoView.addUserAttentionSpacesSuccess(spaceInfo);
    }

    @Override
    public void onGetSpacesSuccess(SpaceInfo spaceInfo) {
        // Example: after getSpaceInfo, a callback here goes to getSpacesInfoSuccess. After
        // addSpaceAttention, or with no request yet, it goes to addUserAttentionSpacesSuccess.
        // Because each request overwrites the field, a newer request sent before an older one's
        // callback arrives changes where that callback is routed.
        if(method == 1){
            spaceInfoView.getSpacesInfoSuccess(spaceInfo);
        }else{
            spaceInfoView.addUserAttentionSpacesSuccess(spaceInfo);
        }
    }
}
