/*
 * Forwards a request to change an invitation's state to a SetInvitationStateModelImpl, with this
 * presenter as listener. It reports success to MainView with the project id; of the listener
 * callbacks, only SetInvitationSuccess acts on the view.
 */
package com.cytenor.anterroom.main.presenter;

import com.cytenor.anterroom.main.listener.OnSetInvitationListener;
import com.cytenor.anterroom.main.model.SetInvitationStateModel;
import com.cytenor.anterroom.main.model.SetInvitationStateModelImpl;
import com.cytenor.anterroom.main.view.MainView;

public class SetInvitationStatePresenter implements OnSetInvitationListener {

    private MainView mainView;
    private SetInvitationStateModel setInvitationStateModel;

    public SetInvitationStatePresenter(MainView mainView) {
        this.mainView = mainView;
        this.setInvitationStateModel = new SetInvitationStateModelImpl();
    }

    public void SetInvitationState(String token, String userId, String invitationId, int state, String projectId){
        // The model reports back through the callbacks below; token, ids and the int state pass
        // through unchanged.
        setInvitationStateModel.setInvitationState(token, userId, invitationId, state, projectId, this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onError(String errorInfo) {

    }

    @Override
    public void onFail() {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void SetInvitationSuccess(String projectId) {
        // The project id the model returns goes to the view as is.
        mainView.onSetInvitationStateSuccess(projectId);
    }
}
