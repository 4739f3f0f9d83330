/*
 * One user's rating of a project rating item, linking project, rating and user by id, with an int
 * rate and a text, all through plain accessors without checks.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

/**
 * 项目评价结果类
 */
public class ProjectRateResultInfo extends BaseInfo
{
    private String Id = "";	//主键
    private String ProjectId = "";	//项目Id
    private String ProjectRateId = "";	//项目评价Id
    private String UserId = "";	//用户id
    /**
     * Plain int with no range check here, whereas ProjectRateInfo carries its Rate as a String.
     */
    private int Rate = 0;	//评价
    private String RateContent = "";



    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getProjectRateId() {
        return ProjectRateId;
    }

    public void setProjectRateId(String projectRateId) {
        ProjectRateId = projectRateId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public int getRate() {
        return Rate;
    }

    public void setRate(int rate) {
        Rate = rate;
    }

    public String getRateContent() {
        return RateContent;
    }

    public void setRateContent(String rateContent) {
        RateContent = rateContent;
    }
}
