/*
 * Sends customer and project-supply edits to the model and relays each success to the view.
 * Because the presenter itself is the listener passed to the model, progress and error handling
 * reach the view through the inherited base callbacks.
 */
package com.cytenor.anterroom.project.presenter;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.project.listener.UpdateCustomerListener;
import com.cytenor.anterroom.project.listener.UpdateProjectSupplyListener;
import com.cytenor.anterroom.project.model.ClientProjectModifyModel;
import com.cytenor.anterroom.project.model.ClientProjectModifyModelImpl;
import com.cytenor.anterroom.project.view.ClientProjectModifyView;

import org.json.JSONObject;

public class ClientProjectModifyPresenter extends BasePresenter implements UpdateCustomerListener,UpdateProjectSupplyListener {
    private ClientProjectModifyView clientProjectModifyView;
    private ClientProjectModifyModel clientProjectModifyModel;

    /**
     * The same view is handed to the base class, so the inherited start, finish and error
     * callbacks drive its dialog and toasts.
     */
    public ClientProjectModifyPresenter(ClientProjectModifyView clientProjectModifyView) {
        super(clientProjectModifyView);
        this.clientProjectModifyView = clientProjectModifyView;
        clientProjectModifyModel = new ClientProjectModifyModelImpl();
    }

    /**
     * Token and user id are read from the global user on every call, so the current login is
     * always used; that user must be set before either update is called.
     */
    public void updateCustomer(String companyId, JSONObject row){
        clientProjectModifyModel.updateCustomer(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),companyId,row,this);
    }

    public void updateProjectSupply(String projectId,JSONObject row){
        clientProjectModifyModel.updateProjectSupply(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),projectId,row,this);
    }

    @Override
    public void updateCustomerOnSuccess() {
        clientProjectModifyView.updateCustomerOnSuccess();
    }

    @Override
    public void updateProjectSupplyOnSuccess() {
        clientProjectModifyView.updateProjectSupplyOnSuccess();
    }
}
