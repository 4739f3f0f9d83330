/*
 * Serializable target record holding a name, IM id, user id, header image, group type and group
 * flag. The group type stays null unless it is set.
 */
package com.cytenor.anterroom.common.data;

import com.cytenor.anterroom.common.global.Constant;

import java.io.Serializable;

public class RecommendCommonInfo implements Serializable {
    private String Name = "";
    private String TxId = "";
    private String UserId = "";
    private String HeaderImage = "";
    private Constant.GROUP_TYPE GroupType;
    /**
     * The setter for this flag is setGroupMsg and the getter is getIsGroupMsg, so search for both
     * names when tracing it.
     */
    private boolean isGroupMsg = false;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTxId() {
        return TxId;
    }

    public void setTxId(String txId) {
        TxId = txId;
    }

    /**
     * UserId can be written but has no getter in this class.
     */
    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getHeaderImage() {
        return HeaderImage;
    }

    public void setHeaderImage(String headerImage) {
        HeaderImage = headerImage;
    }

    public Constant.GROUP_TYPE getGroupType() {
        return GroupType;
    }

    public void setGroupType(Constant.GROUP_TYPE groupType) {
        GroupType = groupType;
    }

    public boolean getIsGroupMsg() {
        return isGroupMsg;
    }

    public void setGroupMsg(boolean groupMsg) {
        isGroupMsg = groupMsg;
    }
}
