/*
 * Removes a contact from the blocked list, using a token and user id supplied by the caller. The
 * model reports completion through onDeletBlackContactListener, which tells the view. The plain
 * onSuccess is empty, errors show a toast, and a progress dialog spans the time from start to
 * finish.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.contacts.Listener.OnDeleteBlackContactListener;
import com.cytenor.anterroom.contacts.View.BlackContactsView;
import com.cytenor.anterroom.contacts.model.BlackContactsModel;
import com.cytenor.anterroom.contacts.model.BlackContactsModelImpl;

public class DeleteBlackContactPresenter implements OnDeleteBlackContactListener {
    private BlackContactsView blackContactsView;
    private BlackContactsModel blackContactsModel;
    
    public DeleteBlackContactPresenter(BlackContactsView blackContactsView){
        this.blackContactsView = blackContactsView;
        blackContactsModel = new BlackContactsModelImpl();
    }
    
    /**
     * The credentials come from the caller and not from the global user, so the caller is
     * responsible for passing current ones.
     */
    public void removeBlackContact(String token, String userId, String friendUserId){
        blackContactsModel.removeBlackContact(token, userId, friendUserId, this);
    }
    
    @Override
    public void onDeletBlackContactListener() {
        blackContactsView.onDeleteBlackContactSuccess();
    }
    
    @Override
    public void onSuccess() {
    
    }
    
    @Override
    public void onError(String errorInfo) {
        blackContactsView.showToast(errorInfo);
    }
    
    @Override
    public void onFail() {
    
    }
    
    @Override
    public void onStart() {
        blackContactsView.showProgressDialog();
    }
    
    @Override
    public void onFinish() {
        blackContactsView.hideProgressDialog();
    }
}
