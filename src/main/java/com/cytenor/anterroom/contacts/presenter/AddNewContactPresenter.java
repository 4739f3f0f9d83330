/*
 * Runs three lookups: users by account or mobile phone, projects by IDNumber, and companies by
 * IDNumber. Each builds a quoted condition string from the search text and hands it to
 * AddNewContactModelImpl with the presenter as listener. Results of any lookup arrive in
 * onSearchSuccess and go to the view as one untyped list; errors become a toast.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.contacts.Listener.SearchNewContactListener;
import com.cytenor.anterroom.contacts.View.AddNewContactView;
import com.cytenor.anterroom.contacts.model.AddNewContactModel;
import com.cytenor.anterroom.contacts.model.AddNewContactModelImpl;

import java.util.ArrayList;

public class AddNewContactPresenter implements SearchNewContactListener
{
    private AddNewContactView addNewContactView;
    private AddNewContactModel addNewContactModel;

    public AddNewContactPresenter(AddNewContactView addNewContactView)
    {
        this.addNewContactView = addNewContactView;
        this.addNewContactModel = new AddNewContactModelImpl();
    }

    // Doubles single quotes so the value stays inside the quoted condition literal
    private static String escapeQuotes(String value)
    {
        return value == null ? null : value.replace("'", "''");
    }

    public void searchUserInfoByString(String searchStr)
    {
        this.searchStr = searchStr;
        String escaped = escapeQuotes(searchStr);
        // The same escaped text fills both comparisons. Example: ab'c yields u.Account='ab''c' or
        // u.MobilePhone='ab''c'. A null search string stays null after escaping and is
        // concatenated as the text null.
        String conditions = "u.Account='"+escaped +"' or u.MobilePhone='"+escaped+"'";
        addNewContactModel.getUserInfoByConditions(conditions, this);
    }

    public void searchProjectInfoByString(String searchStr){
        this.searchStr = searchStr;
        // Projects and companies share this IDNumber condition; only the model method differs.
        String conditions = "IDNumber='"+escapeQuotes(searchStr)+"'";
        addNewContactModel.getProjectsByConditions(conditions, this);
    }

    public void searchCompanyInfoByString(String searchStr){
        this.searchStr = searchStr;
        String conditions = "IDNumber='"+escapeQuotes(searchStr)+"'";
        addNewContactModel.getCompaniesByConditions(conditions, this);
    }

    private String searchStr;
    @Override
    public void onSearchStart() {

    }

    @Override
    public void onSearchFinish() {

    }

    @Override
    public void onSearchSuccess(ArrayList list) {

        addNewContactView.searchNewContactSuccess(list);
    }

    @Override
    public void onSuccess()
    {

    }

    @Override
    public void onError(String errorInfo) {
        addNewContactView.showToast(errorInfo);
    }

    @Override
    public void onFail() {

    }
}
