/*
 * Updates a contact's remark name, phone number and remark info, then reports the outcome to the
 * view. modifyContact packs the four values into one JSON object and sends it with the current
 * user's credentials. The callbacks then drive a progress dialog, a toast on error and the success
 * notice.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.ModifyContactListener;
import com.cytenor.anterroom.contacts.View.ModifyContactView;
import com.cytenor.anterroom.contacts.model.ModifyContactModel;
import com.cytenor.anterroom.contacts.model.ModifyContactModelImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyContactPresenter implements ModifyContactListener {
    private ModifyContactView modifyContactView;
    private ModifyContactModel modifyContactModel;
    
    public ModifyContactPresenter(ModifyContactView modifyContactView){
        this.modifyContactView = modifyContactView;
        modifyContactModel = new ModifyContactModelImpl();
    }
    
    public void modifyContact(String contactId, String remarkName, String mobilePhone, String remarkInfo) {
        // A null argument leaves its key out of the object, because JSONObject.put with a null
        // value removes that mapping.
        JSONObject params = new JSONObject();
        try {
            params.put("ContactId", contactId);
            params.put("RemarkName", remarkName);
            params.put("MobilePhone", mobilePhone);
            params.put("RemarkInfo", remarkInfo);
        } catch (JSONException e) {
            // The exception is only printed, and the request below is still sent with whatever
            // keys were added before it was thrown.
            e.printStackTrace();
        }
        modifyContactModel.modifyContact(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), params, this);
    }
    
    @Override
    public void onStart() {
        modifyContactView.showProgressDialog();
    }
    
    @Override
    public void onFinish() {
        modifyContactView.hideProgressDialog();
    }
    
    @Override
    public void onSuccess() {
        modifyContactView.onModifyContactSuccess();
    }
    
    @Override
    public void onError(String errorInfo) {
        modifyContactView.showToast(errorInfo);
    }
    
    @Override
    public void onFail() {
    
    }
}
