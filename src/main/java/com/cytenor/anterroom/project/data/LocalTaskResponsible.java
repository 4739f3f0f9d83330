/*
 * Ties one member to a project and project group as a plain holder. Both ids start as empty
 * strings, and memberInfo, which is also package-visible, stays null until setMemberInfo is
 * called.
 */
package com.cytenor.anterroom.project.data;

import com.cytenor.anterroom.common.data.MemberInfo;

public class LocalTaskResponsible {
    private String projectId = "";
    private String projectGroupId = "";
    MemberInfo memberInfo;

    public MemberInfo getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(MemberInfo memberInfo) {
        this.memberInfo = memberInfo;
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
