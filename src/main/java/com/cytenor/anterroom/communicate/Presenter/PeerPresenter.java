/*
 * Connects a PeerView to a PeerModelImpl: a lookup by TX id goes to the model with the presenter
 * itself as listener, and the model's callbacks are passed on to the view as progress, result,
 * toast or failure.
 */
package com.cytenor.anterroom.communicate.Presenter;

import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.communicate.listener.OnGetPeerListener;
import com.cytenor.anterroom.communicate.model.PeerModel;
import com.cytenor.anterroom.communicate.model.PeerModelImpl;
import com.cytenor.anterroom.communicate.view.PeerView;

public class PeerPresenter implements OnGetPeerListener {

    private PeerView peerView;
    private PeerModel peerModel;

    public PeerPresenter(PeerView peerView) {
        this.peerView = peerView;
        this.peerModel = new PeerModelImpl();
    }

    public void getPeerInfoByTXId(String token, String userId, String txId) {
        // Passing this as the listener routes each outcome of the call to the callbacks below.
        peerModel.getPeerInfoByTXId(token, userId, txId, this);
    }

    @Override
    public void onSuccess(UserInfo peerInfo) {
        peerView.onGetPeerSuccess(peerInfo);
    }

    @Override
    public void onStart() {
        peerView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        peerView.hideProgressDialog();
    }

    /**
     * The success callback without arguments leaves the view untouched.
     */
    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String errorInfo) {
        peerView.showToast(errorInfo);
    }

    @Override
    public void onFail() {
        peerView.onFile();
    }
}
