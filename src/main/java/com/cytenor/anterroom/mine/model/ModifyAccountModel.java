/*
 * Checks whether an account name is already taken, and changes a user's account name, reporting
 * through an OnModifyListener.
 */
package com.cytenor.anterroom.mine.model;

import com.cytenor.anterroom.mine.listener.OnModifyListener;

public interface ModifyAccountModel {
    void hasAccount(String identifier, String userId, String account, OnModifyListener modifyListener);
    void modifyAccount(String identifier, String userId, String account, OnModifyListener modifyListener);
}
