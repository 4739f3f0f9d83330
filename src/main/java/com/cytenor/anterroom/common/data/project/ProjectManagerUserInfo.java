/*
 * Small holder for a manager user's id, nickname and an int Attention value, with plain accessors;
 * it extends no base class and is not Serializable.
 */
package com.cytenor.anterroom.common.data.project;

public class ProjectManagerUserInfo
{
    private String ManagerUserId = "";  //用户Id
    private String NickName = "";
    /**
     * Plain int defaulting to 0; no values are defined here.
     */
    private int Attention = 0;

    public String getManagerUserId() {
        return ManagerUserId;
    }

    public void setManagerUserId(String managerUserId) {
        ManagerUserId = managerUserId;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public int getAttention() {
        return Attention;
    }

    public void setAttention(int attention) {
        Attention = attention;
    }
}
