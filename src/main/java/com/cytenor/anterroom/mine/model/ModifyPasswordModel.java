/*
 * Changes a user's password, either by setting a new one directly or by giving the old password
 * with the new one, and reports through an OnModifyListener.
 */
package com.cytenor.anterroom.mine.model;

import com.cytenor.anterroom.mine.listener.OnModifyListener;

public interface ModifyPasswordModel {

    void modifyPassword(String identifier, String userId, String newPassword, OnModifyListener modifyListener);
    void modifyPasswordByOld(String identifier, String userId, String oldPassword, String newPassword, OnModifyListener modifyListener);
}
