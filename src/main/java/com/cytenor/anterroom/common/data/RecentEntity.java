/*
 * Gathers the data for one conversation entry: an IM id, nick, name and header strings, a group
 * flag with its GROUP_TYPE, a long count, a TIMMessage and a UserInfo.
 */
package com.cytenor.anterroom.common.data;

import com.cytenor.anterroom.common.global.Constant;
import com.tencent.TIMMessage;

public class RecentEntity {
    private String txid = "";
    private String nick = "";
    /**
     * Has a getter but no setter, so within this class it keeps its "" default.
     */
    private String name = "";
    private String header = "";
    private boolean isGroupMsg = false;
    /**
     * Has no default and stays null until it is set, so read it only after checking getIsGroupMsg
     * or testing for null.
     */
    private Constant.GROUP_TYPE groupType;
    /**
     * Long counter starting at zero, stored as given by setCount with no bounds check.
     */
    private long count = 0;
    /**
     * The message and userInfo below are both null until they are assigned.
     */
    private TIMMessage message;
    private UserInfo userInfo;

    public String getTxid() {
        return txid;
    }

    public void setTxid(String txid) {
        this.txid = txid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getName() {
        return name;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public boolean getIsGroupMsg() {
        return isGroupMsg;
    }

    public void setIsGroupMsg(boolean isGroupMsg) {
        this.isGroupMsg = isGroupMsg;
    }

    public Constant.GROUP_TYPE getGroupType() {
        return groupType;
    }

    public void setGroupType(Constant.GROUP_TYPE groupType) {
        this.groupType = groupType;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public TIMMessage getMessage() {
        return message;
    }

    public void setMessage(TIMMessage message) {
        this.message = message;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
