/*
 * Looks up phone contacts through PhoneContactsModelImpl, either one contact or a whole list, and
 * forwards the outcome to a PhoneContactsView. Both lookups read the user's token and id from
 * GlobalData at call time and register this presenter as the listener. The listener has two
 * overloads: one carries a PhoneContact and passes it to the view, the other carries nothing and
 * calls the view's parameterless success method.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.OnGetPhoneContactsListener;
import com.cytenor.anterroom.contacts.View.PhoneContactsView;
import com.cytenor.anterroom.contacts.data.PhoneContact;
import com.cytenor.anterroom.contacts.model.PhoneContactsModel;
import com.cytenor.anterroom.contacts.model.PhoneContactsModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.List;

public class PhoneContactsPresenter extends BasePresenter implements OnGetPhoneContactsListener {
    private PhoneContactsView phoneContactsView;
    private PhoneContactsModel phoneContactsModel;

    public PhoneContactsPresenter(PhoneContactsView baseView) {
        super(baseView);
        this.phoneContactsView = baseView;
        this.phoneContactsModel = new PhoneContactsModelImpl();
    }

    public void getPhoneContactsByPhone(PhoneContact phoneContact) {
        phoneContactsModel.getPhoneContactsByPhone(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), phoneContact, this);
    }

    /**
     * The whole list goes to the model in one call rather than one request per contact.
     */
    public void getPhoneContactsByPhones(List<PhoneContact> list) {
        phoneContactsModel.getPhoneContactsByPhones(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), list, this);
    }

    @Override
    public void onGetPhoneContactsListener(PhoneContact phoneContact) {
        phoneContactsView.onGetPhoneContactsSuccess(phoneContact);
    }

    @Override
    public void onGetPhoneContactsListener() {
        phoneContactsView.onGetPhoneContactsSuccess();
    }
}
