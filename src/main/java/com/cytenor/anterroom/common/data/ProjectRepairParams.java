/*
 * Holds a set of named text values for project repair, with an empty constructor and getter/setter
 * pairs that store and return values unchanged.
 */
package com.cytenor.anterroom.common.data;

public class ProjectRepairParams {
    public ProjectRepairParams(){

    }
    /**
     * Public fields that start as null; they can be accessed directly or through the getters and
     * setters, which do no conversion.
     */
    public String ProjectManager;
    public String Designer;
    public String Constructor;
    public String Supervisor;
    public String InvestmentSupervision;

    public String getProjectManager() {
        return ProjectManager;
    }

    public void setProjectManager(String projectManager) {
        ProjectManager = projectManager;
    }

    public String getDesigner() {
        return Designer;
    }

    public void setDesigner(String designer) {
        Designer = designer;
    }

    public String getConstructor() {
        return Constructor;
    }

    public void setConstructor(String constructor) {
        Constructor = constructor;
    }

    public String getSupervisor() {
        return Supervisor;
    }

    public void setSupervisor(String supervisor) {
        Supervisor = supervisor;
    }

    public String getInvestmentSupervision() {
        return InvestmentSupervision;
    }

    public void setInvestmentSupervision(String investmentSupervision) {
        InvestmentSupervision = investmentSupervision;
    }
}
