/*
 * Loads the spaces the current user follows in one company and passes the result to a web view.
 * The request goes to the space model with this presenter as its callback. The model's callbacks
 * then drive the view: the progress dialog is shown on start and hidden on finish, an error
 * becomes a toast, and success hands over the SpaceInfo.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.OnGetSpacesListener;
import com.cytenor.anterroom.contacts.View.UIWebView;
import com.cytenor.anterroom.contacts.model.SpaceModel;
import com.cytenor.anterroom.contacts.model.SpaceModelImpl;

public class AttentionSpacesPresenter implements OnGetSpacesListener {
    private UIWebView webView;
    private SpaceModel spaceModel;
    
    public AttentionSpacesPresenter(UIWebView webView){
        this.webView = webView;
        spaceModel = new SpaceModelImpl();
    }
    
    public void getUserAttentionSpaces(String companyId){
        // Token and id are read from the global user at each call rather than stored, so they
        // belong to whoever is logged in at that moment.
        spaceModel.getUserAttentionSpaces(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), companyId, this);
    }
    
    @Override
    public void onGetSpacesSuccess(SpaceInfo spaceInfo) {
        webView.getUserAttentionSpacesSuccess(spaceInfo);
    }
    
    @Override
    public void onSuccess() {
    }
    
    @Override
    public void onError(String errorInfo) {
        webView.showToast(errorInfo);
    }
    
    @Override
    public void onFail() {
    
    }
    
    @Override
    public void onStart() {
        webView.showProgressDialog();
    }
    
    @Override
    public void onFinish() {
        webView.hideProgressDialog();
    }
}
