/*
 * One phase of a project: planned and actual begin and end dates, ordering and state ints,
 * last-modify data, two counters, and a public list of ProjectRateInfo entries attached to the
 * phase. It only stores values: no dates are parsed, no counts are kept in step with the list, and
 * no rule ties planned dates to actual ones.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目进度类
 */
public class ProjectPhaseInfo extends BaseInfo
{
    /**
     * Public and accessed directly because it has no getter or setter; it starts as an empty list,
     * and every caller that reads it shares and mutates this same list unless someone reassigns
     * the field.
     */
    public List<ProjectRateInfo> projectRateInfos = new ArrayList<>();
    /**
     * String fields start as "", so getters return non-null values until a caller stores null.
     */
    private String Id = "";
    private String ProjectId = "";
    private String Code = "";
    private String Title = "";	        //进度名称 --可选
    private String InnerCode = "";	    //简易设计 初步设计 -- 选择系列
    private String Mem = "";	        //	-- 扩展属性
    /**
     * The planned and actual dates are four independent Strings; nothing checks that an end
     * follows its begin or fills in the actual dates.
     */
    private String PlanBeginDate = "";			//开始时间 -- 可选
    private String PlanEndDate = "";			//结束时间 -- 可选
    private String ActualBeginDate = "";
    private String ActualEndDate = "";
    private int PhaseType = 0;
    /**
     * Used as stored; the class does no sorting itself.
     */
    private int ItemIndex = 0;	        //排序方式
    /**
     * Starts at 1, unlike the 0 default of State in sibling classes, so a freshly built phase
     * already has State 1.
     */
    private int State = 1;	            //状态 0:不可用  1:可用
    /**
     * Set by callers like any other field; no setter here updates it automatically.
     */
    private String LastModifyDate = "";
    private String LastModifyPersonId = "";
    private int SupervisionCount = 0;
    /**
     * A separate int, not derived from projectRateInfos.size(), so the two can differ unless a
     * caller keeps them equal.
     */
    private int RateCount = 0;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getInnerCode() {
        return InnerCode;
    }

    public void setInnerCode(String innerCode) {
        InnerCode = innerCode;
    }

    public String getMem() {
        return Mem;
    }

    public void setMem(String mem) {
        Mem = mem;
    }

    public String getPlanBeginDate() {
        return PlanBeginDate;
    }

    public void setPlanBeginDate(String planBeginDate) {
        PlanBeginDate = planBeginDate;
    }

    public String getPlanEndDate() {
        return PlanEndDate;
    }

    public void setPlanEndDate(String planEndDate) {
        PlanEndDate = planEndDate;
    }

    public String getActualBeginDate() {
        return ActualBeginDate;
    }

    public void setActualBeginDate(String actualBeginDate) {
        ActualBeginDate = actualBeginDate;
    }

    public String getActualEndDate() {
        return ActualEndDate;
    }

    public void setActualEndDate(String actualEndDate) {
        ActualEndDate = actualEndDate;
    }

    public int getPhaseType() {
        return PhaseType;
    }

    public void setPhaseType(int phaseType) {
        PhaseType = phaseType;
    }

    public int getItemIndex() {
        return ItemIndex;
    }

    public void setItemIndex(int itemIndex) {
        ItemIndex = itemIndex;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getLastModifyDate() {
        return LastModifyDate;
    }

    public void setLastModifyDate(String lastModifyDate) {
        LastModifyDate = lastModifyDate;
    }

    public String getLastModifyPersonId() {
        return LastModifyPersonId;
    }

    public void setLastModifyPersonId(String lastModifyPersonId) {
        LastModifyPersonId = lastModifyPersonId;
    }

    public int getSupervisionCount() {
        return SupervisionCount;
    }

    public void setSupervisionCount(int supervisionCount) {
        SupervisionCount = supervisionCount;
    }

    public int getRateCount() {
        return RateCount;
    }

    public void setRateCount(int rateCount) {
        RateCount = rateCount;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }
}
