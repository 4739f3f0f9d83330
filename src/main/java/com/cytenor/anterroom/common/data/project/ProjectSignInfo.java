/*
 * Sign-off record extending BaseInfo with a record id, user id, remark name, int sign state, sign
 * date and an int remind flag. The fields default to "" or 0.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

import java.io.Serializable;

/**
 * 项目模块签收信息类
 */
public class ProjectSignInfo extends BaseInfo implements Serializable {
    private String Id = "";
    private String UserId = "";
    private String RemarkName = "";
    /**
     * SignState, UserId and RemarkName have setters; Id, SignDate and IsRemind are read-only here.
     */
    private int SignState = 0;
    private String SignDate = "";
    /**
     * Stored as an int, not a boolean; no values are checked in this class.
     */
    private int IsRemind = 0;

    public String getId() {
        return Id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getRemarkName() {
        return RemarkName;
    }

    public void setRemarkName(String remarkName) {
        RemarkName = remarkName;
    }

    public int getSignState() {
        return SignState;
    }

    public void setSignState(int signState) {
        SignState = signState;
    }

    public String getSignDate() {
        return SignDate;
    }

    public int getIsRemind() {
        return IsRemind;
    }
}
