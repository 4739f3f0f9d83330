/*
 * Holds a project's authority level along with its project and group ids and the member and
 * sub-project lists tied to them. It is a plain holder: getters and setters only, with no checks
 * or logic.
 */
package com.cytenor.anterroom.project.data;

import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;

import java.util.ArrayList;

public class LocalAuthority {
    private String projectId = "";
    private String projectGroupId = "";
    /**
     * Defaults to 1 until setAuthority is called; both ids start as empty strings, while
     * subProjectInfos and memberInfos stay null until their setters run.
     */
    private int Authority = 1;
    private ArrayList<SubProjectInfo> subProjectInfos;

    public ArrayList<SubProjectInfo> getSubProjectInfos() {
        return subProjectInfos;
    }

    public void setSubProjectInfos(ArrayList<SubProjectInfo> subProjectInfos) {
        this.subProjectInfos = subProjectInfos;
    }

    public ArrayList<MemberInfo> getMemberInfos() {
        return memberInfos;
    }

    public void setMemberInfos(ArrayList<MemberInfo> memberInfos) {
        this.memberInfos = memberInfos;
    }

    private ArrayList<MemberInfo> memberInfos;
    public int getAuthority() {
        return Authority;
    }

    public void setAuthority(int authority) {
        Authority = authority;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectGroupId() {
        return projectGroupId;
    }

    public void setProjectGroupId(String projectGroupId) {
        this.projectGroupId = projectGroupId;
    }
}
