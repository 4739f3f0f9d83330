/*
 * Contract for fetching a user's black contacts by a condition, reporting results through
 * BaseListener.
 */
package com.cytenor.anterroom.common.model;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface GetBlackContactsModel {
    void getBlackContacts(String token, String userId, String condition, BaseListener listener);


}
