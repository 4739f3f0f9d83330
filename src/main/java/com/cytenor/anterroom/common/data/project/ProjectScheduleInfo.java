package com.cytenor.anterroom.common.data.project;

import java.io.Serializable;

/**
 * 项目任务（日程）信息类
 */
public class ProjectScheduleInfo extends BaseProjectModuleInfo implements Serializable {
    /**
     * Only the id has a setter; ResponsibleUserName has only a getter, so changing the id leaves
     * the name unchanged.
     */
    private String ResponsibleUserId = "";
    private String ResponsibleUserName = "";
    private String PlanDate = "";
    private String PlanEndDate = "";
    /**
     * Priority and Accept are ints whose values are not defined here, and only Accept can be set.
     */
    private int Priority = 0;
    private int Accept = 0;
    /**
     * Finish date, user id and user name each have their own setter, so updating one does not
     * update the others.
     */
    private String FinishDate = "";
    private String FinishUserId = "";
    private String FinishUserName = "";

    public ProjectScheduleInfo() {
        setSourceType(10);
    }

    public String getResponsibleUserId() {
        return ResponsibleUserId;
    }

    public void setResponsibleUserId(String responsibleUserId) {
        ResponsibleUserId = responsibleUserId;
    }

    public String getResponsibleUserName() {
        return ResponsibleUserName;
    }

    public String getPlanDate() {
        return PlanDate;
    }

    public void setPlanDate(String planDate) {
        PlanDate = planDate;
    }

    public String getPlanEndDate() {
        return PlanEndDate;
    }

    public int getPriority() {
        return Priority;
    }

    public int getAccept() {
        return Accept;
    }

    public void setAccept(int accept) {
        Accept = accept;
    }

    public String getFinishDate() {
        return FinishDate;
    }

    public void setFinishDate(String finishDate) {
        FinishDate = finishDate;
    }

    public String getFinishUserId() {
        return FinishUserId;
    }

    public void setFinishUserId(String finishUserId) {
        FinishUserId = finishUserId;
    }

    public String getFinishUserName() {
        return FinishUserName;
    }

    public void setFinishUserName(String finishUserName) {
        FinishUserName = finishUserName;
    }
}
