/*
 * Requests a temporary token from the model, passing itself as the listener, and hands either the
 * token or the error message on to the view.
 */
package com.cytenor.anterroom.common.presenter;

import com.cytenor.anterroom.common.listener.OnGetTempTokenListener;
import com.cytenor.anterroom.common.model.GetTempTokenModel;
import com.cytenor.anterroom.common.model.GetTempTokenModelImpl;
import com.cytenor.anterroom.common.view.GetTempTokenView;

public class GetTempTokenPresenter implements OnGetTempTokenListener {

    private GetTempTokenView tempTokenView;
    private GetTempTokenModel tempTokenModel;

    public GetTempTokenPresenter(GetTempTokenView view) {
        this.tempTokenView = view;

        tempTokenModel = new GetTempTokenModelImpl();
    }

    public void GetTempToken() {
        tempTokenModel.GetTempToken(this);
    }

    @Override
    public void onSuccess(String tempToken) {
        // Unlike the OnListener presenters, the view is not null-checked here, so a presenter
        // built with a null view throws when a result arrives.
        tempTokenView.onGetTempTokenSuccess(tempToken);
    }

    @Override
    public void onError(String error) {
        tempTokenView.showToast(error);
    }
}
