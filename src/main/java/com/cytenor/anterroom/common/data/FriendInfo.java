/*
 * Adds contact fields and a firstLetter key to UserInfo and orders friends for an indexed list:
 * "@" first, "#" last, other keys by string order, with ties broken on the first character of the
 * remark name. firstLetter is only stored here, so it must be set on both objects before sorting
 * because compareTo calls methods on it.
 */
package com.cytenor.anterroom.common.data;

import com.cytenor.anterroom.common.util.HanZiToPinYin;

public class FriendInfo extends UserInfo implements Comparable<FriendInfo>{
    private String UserId = "";
    private String RemarkInfo;
    private String ContactId = "";
    private String RegisterMobilePhone = "";
    private String firstLetter;

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getRemarkInfo() {
        return RemarkInfo;
    }

    public void setRemarkInfo(String remarkInfo) {
        RemarkInfo = remarkInfo;
    }

    public String getContactId() {
        return ContactId;
    }

    public void setContactId(String contactId) {
        ContactId = contactId;
    }

    public String getRegisterMobilePhone() {
        return RegisterMobilePhone;
    }

    public void setRegisterMobilePhone(String registerMobilePhone) {
        RegisterMobilePhone = registerMobilePhone;
    }


    @Override
    public int compareTo(FriendInfo another) {
        // Keys differ and either this key is "@" or the other is "#": for example "@" against "K"
        // returns -1.
        if (!this.getFirstLetter().equals(another.getFirstLetter())&&(this.getFirstLetter().equals("@")||another.getFirstLetter().equals("#"))){
            return -1;
        }else if (!this.getFirstLetter().equals(another.getFirstLetter())&&(this.getFirstLetter().equals("#")||another.getFirstLetter().equals("@"))){
            return 1;
        }else {
            // Neither key is special, so plain string order applies: "B" against "D" returns
            // "B".compareTo("D"), a negative number.
            if (this.getFirstLetter().compareTo(another.getFirstLetter())!=0){
                return this.getFirstLetter().compareTo(another.getFirstLetter());
            }else {
                // Same key: only the first remark-name character counts, compared descending when
                // HanZiToPinYin.isEnglish accepts both and ascending otherwise, so "Amy" and
                // "Alan" tie at 0; an empty remark name makes substring throw.
                if (HanZiToPinYin.isEnglish(this.getRemarkName().substring(0,1))&&HanZiToPinYin.isEnglish(another.getRemarkName().substring(0,1))){ //英文
                    return another.getRemarkName().substring(0,1).compareTo(this.getRemarkName().substring(0,1));
                }else {  //中文
                    return this.getRemarkName().substring(0,1).compareTo(another.getRemarkName().substring(0,1));
                }
            }
        }
    }
}
