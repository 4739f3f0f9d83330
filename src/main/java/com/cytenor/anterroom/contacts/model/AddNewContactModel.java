/*
 * Declares the three condition-based searches used when adding a new contact (users, companies and
 * projects), each reporting through a SearchNewContactListener.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.contacts.Listener.SearchNewContactListener;

public interface AddNewContactModel {
    void getUserInfoByConditions(String sendMore, SearchNewContactListener listener);

    void getCompaniesByConditions(String sendMore, SearchNewContactListener listener);

    void getProjectsByConditions(String sendMore, SearchNewContactListener listener);
}
