/*
 * One payment of a project, tied to a project and a phase by id, holding planned and actual dates
 * and amounts side by side plus int state fields; it stores values and computes nothing.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

/**
 * 项目款项类
 */
public class ProjectPayInfo extends BaseInfo
{
    private String Id = "";
    private String ProjectId = "";
    private String ProjectPhaseId = "";
    /**
     * Free text with no numbering enforced; this class keeps no order among payments.
     */
    private String Title = "";	//标题   第一次付款   第二次付款
    private String Mem = "";
    /**
     * Dates are Strings that are never parsed here; this class does no format check and no
     * comparison with RealPayDate.
     */
    private String PlanPayDate = "";	//预计付款日期
    /**
     * Planned and real amounts are independent doubles; the class computes no difference and does
     * not check RealPayTotal against PlanPayTotal.
     */
    private double PlanPayTotal = 0;	//计划付款金额
    /**
     * Nothing links PayState to the Real fields; setting RealPayDate or RealPayTotal leaves
     * PayState as it was.
     */
    private int PayState = 0;	//付款状态
    private String RealPayDate = "";	//实际付款日期
    private double RealPayTotal = 0;	//实际付款金额
    /**
     * Stored only as an int; this class checks no access itself.
     */
    private int ReadAuthority = 0;	//查看权限
    private int State = 0;	//状态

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

    public String getProjectPhaseId() {
        return ProjectPhaseId;
    }

    public void setProjectPhaseId(String projectPhaseId) {
        ProjectPhaseId = projectPhaseId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getMem() {
        return Mem;
    }

    public void setMem(String mem) {
        Mem = mem;
    }

    public String getPlanPayDate() {
        return PlanPayDate;
    }

    public void setPlanPayDate(String planPayDate) {
        PlanPayDate = planPayDate;
    }

    public double getPlanPayTotal() {
        return PlanPayTotal;
    }

    public void setPlanPayTotal(double planPayTotal) {
        PlanPayTotal = planPayTotal;
    }

    public int getPayState() {
        return PayState;
    }

    public void setPayState(int payState) {
        PayState = payState;
    }

    public String getRealPayDate() {
        return RealPayDate;
    }

    public void setRealPayDate(String realPayDate) {
        RealPayDate = realPayDate;
    }

    public double getRealPayTotal() {
        return RealPayTotal;
    }

    public void setRealPayTotal(double realPayTotal) {
        RealPayTotal = realPayTotal;
    }

    public int getReadAuthority() {
        return ReadAuthority;
    }

    public void setReadAuthority(int readAuthority) {
        ReadAuthority = readAuthority;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }
}
