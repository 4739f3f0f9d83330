/*
 * Deletes a contact from the user's friend list and reports back to the friend view. Start and
 * finish show and hide a progress dialog, success calls onDeleteFriendSuccess, and an error
 * message is shown as a toast.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.contacts.Listener.OnDeleteFriendListener;
import com.cytenor.anterroom.contacts.View.FriendView;
import com.cytenor.anterroom.contacts.model.FriendModel;
import com.cytenor.anterroom.contacts.model.FriendModelImpl;

public class DeleteFriendPresenter implements OnDeleteFriendListener {
    
    private FriendView friendView;
    private FriendModel friendModel;
    
    public DeleteFriendPresenter(FriendView friendView){
        this.friendView = friendView;
        friendModel = new FriendModelImpl();
    }
    
    /**
     * The token and user id are taken from the caller rather than read from the global user.
     */
    public void removeContact(String token, String userId, String contactId){
        friendModel.removeContact(token, userId, contactId, this);
    }
    
    @Override
    public void onStart() {
        friendView.showProgressDialog();
    }
    
    @Override
    public void onFinish() {
        friendView.hideProgressDialog();
    }
    
    @Override
    public void onSuccess() {
        friendView.onDeleteFriendSuccess();
    }
    
    @Override
    public void onError(String errorInfo) {
        friendView.showToast(errorInfo);
    }
    
    @Override
    public void onFail() {
    
    }
}
