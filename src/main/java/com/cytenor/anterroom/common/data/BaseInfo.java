/*
 * Holds a creation date and creator id, both plain strings starting as empty text, for GroupInfo,
 * MessageApplyInfo and NewMsgInfo to inherit.
 */
package com.cytenor.anterroom.common.data;

import java.io.Serializable;

public class BaseInfo implements Serializable  {

    private String CreateDate = "";
    private String CreatePersonId = "";

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getCreatePersonId() {
        return CreatePersonId;
    }

    public void setCreatePersonId(String createPersonId) {
        CreatePersonId = createPersonId;
    }
}
