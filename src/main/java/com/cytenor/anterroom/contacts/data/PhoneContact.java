/*
 * Holds one phone-book contact: a display name, an index letter, a number, remote and local image
 * paths, an optional UserInfo and a loaded flag. Contacts order by their index letter, with "@"
 * entries before the others and "#" entries after them.
 */
package com.cytenor.anterroom.contacts.data;

import com.cytenor.anterroom.common.data.UserInfo;

public class PhoneContact implements Comparable<PhoneContact>{
    private String LocalName;
    private String firstLetter;
    private String phoneNumber;
    private String remoteImagePath;
    private String localImagePath;
    /**
     * Null until setUserInfo is called.
     */
    private UserInfo userInfo = null;

    private boolean isload = false;

    public String getLocalName() {
        return LocalName;
    }

    public void setLocalName(String localName) {
        LocalName = localName;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getRemoteImagePath() {
        return remoteImagePath;
    }

    public void setRemoteImagePath(String remoteImagePath) {
        this.remoteImagePath = remoteImagePath;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isload() {
        return isload;
    }

    public void setIsload(boolean isload) {
        this.isload = isload;
    }

    /**
     * Compares only firstLetter, which must be non-null on both sides. Equal letters tie, "@"
     * sorts first, "#" sorts last, and anything else uses String order: "@" vs "A" gives -1, "B"
     * vs "#" gives -1, "C" vs "A" gives 2.
     */
    @Override
    public int compareTo(PhoneContact another) {
        if(getFirstLetter().equals(another.getFirstLetter())){
            return 0;
        }else if(getFirstLetter().equals("@") || another.getFirstLetter().equals("#")){
            return -1;
        }else if(getFirstLetter().equals("#") || another.getFirstLetter().equals("@")){
            return 1;
        }else{
            return getFirstLetter().compareTo(another.getFirstLetter());
        }
    }
}
