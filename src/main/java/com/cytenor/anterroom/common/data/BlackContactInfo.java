/*
 * Adds a BlackUserId string, empty by default, to the fields it inherits from UserInfo.
 */
package com.cytenor.anterroom.common.data;

public class BlackContactInfo extends UserInfo {
    private String BlackUserId = "";

    public String getBlackUserId() {
        return BlackUserId;
    }

    public void setBlackUserId(String blackUserId) {
        BlackUserId = blackUserId;
    }
}
