/*
 * Adds group membership fields and a firstLetter sort key to UserInfo, and orders members by the
 * same rules as FriendInfo. Its remark name comes from the friend GlobalData holds for this UserId
 * when there is one, so members sort and display by that friend's remark name. firstLetter is only
 * stored here and must be set on both objects before sorting.
 */
package com.cytenor.anterroom.common.data;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.HanZiToPinYin;
import com.cytenor.anterroom.rcommon.RUtils;

public class MemberInfo extends UserInfo implements Comparable<MemberInfo> {
    private String UserId = "";
    private String GroupId = "";
    /**
     * Defaults to 1, while Role and IsCustomerService stay 0 until set.
     */
    private int MemberType = 1;
    private String JoinDate;
    private String ProjectGroupId = "";
    private String  ProjectId = "";
    private int Role;
    private int IsCustomerService;  //是否是客服
    private String firstLetter;  //排序
    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public int getIsCustomerService() {
        return IsCustomerService;
    }

    public void setIsCustomerService(int isCustomerService) {
        IsCustomerService = isCustomerService;
    }

    public int getRole() {
        return Role;
    }

    public void setRole(int role) {
        Role = role;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getProjectGroupId() {
        return ProjectGroupId;
    }

    public void setProjectGroupId(String projectGroupId) {
        ProjectGroupId = projectGroupId;
    }

    /**
     * Returns the stored id filtered through RUtils.filerEmpty, whereas getRemarkName looks the
     * friend up with the raw field.
     */
    public String getUserId() {
        return RUtils.filerEmpty(UserId);
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public int getMemberType() {
        return MemberType;
    }

    public void setMemberType(int memberType) {
        MemberType = memberType;
    }

    public String getJoinDate() {
        return JoinDate;
    }

    public void setJoinDate(String joinDate) {
        JoinDate = joinDate;
    }

    /**
     * Each call queries GlobalData.getInstace().getFriend with the raw UserId; a friend found
     * there supplies the remark name, otherwise UserInfo's own is used.
     */
    @Override
    public String getRemarkName() {
        FriendInfo friendInfo = GlobalData.getInstace().getFriend(UserId);
        if (friendInfo!=null){
            return friendInfo.getRemarkName();
        }
        return super.getRemarkName();
    }

    /**
     * Same ordering as FriendInfo.compareTo: "@" first, "#" last, else key order, then the first
     * remark-name character, descending when both are English. getRemarkName runs up to four times
     * per comparison of equal keys, so each such comparison repeats the GlobalData lookup.
     */
    @Override
    public int compareTo(MemberInfo another) {
        if (!this.getFirstLetter().equals(another.getFirstLetter())&&(this.getFirstLetter().equals("@")||another.getFirstLetter().equals("#"))){
            return -1;
        }else if (!this.getFirstLetter().equals(another.getFirstLetter())&&(this.getFirstLetter().equals("#")||another.getFirstLetter().equals("@"))){
            return 1;
        }else {
            if (this.getFirstLetter().compareTo(another.getFirstLetter())!=0){
                return this.getFirstLetter().compareTo(another.getFirstLetter());
            }else {
                if (HanZiToPinYin.isEnglish(this.getRemarkName().substring(0,1))&&HanZiToPinYin.isEnglish(another.getRemarkName().substring(0,1))){ //英文
                    return another.getRemarkName().substring(0,1).compareTo(this.getRemarkName().substring(0,1));
                }else {  //中文
                    return this.getRemarkName().substring(0,1).compareTo(another.getRemarkName().substring(0,1));
                }
            }
        }
    }
}
