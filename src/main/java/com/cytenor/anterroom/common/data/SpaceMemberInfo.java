/*
 * Extends UserInfo with member fields: its own UserId string, kept apart from the inherited Id,
 * plus integer member type, state and IsCustomerService values that start at 0. All accessors
 * store and return values unchanged.
 */
package com.cytenor.anterroom.common.data;

public class SpaceMemberInfo extends UserInfo{
    private String UserId = "";
    private int MemberType;
    private int state;
    private int IsCustomerService;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public int getMemberType() {
        return MemberType;
    }

    public void setMemberType(int memberType) {
        MemberType = memberType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIsCustomerService() {
        return IsCustomerService;
    }

    public void setIsCustomerService(int isCustomerService) {
        IsCustomerService = isCustomerService;
    }
}
