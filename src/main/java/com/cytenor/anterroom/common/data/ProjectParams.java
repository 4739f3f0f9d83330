/*
 * Holds a set of named text values for a project, with an empty constructor and getter/setter
 * pairs that store and return values unchanged.
 */
package com.cytenor.anterroom.common.data;

public class ProjectParams {
    public ProjectParams(){

    }
    /**
     * The fields are public and start as null, so they can be read or written directly as well as
     * through the accessors, which do no conversion.
     */
    public String BackgroundImage;
    public String Anteroom;
    public String Onwer;
    public String ProjectManager;
    public String Supervision;
    public String CustomerService;

    public String getBackgroundImage() {
        return BackgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        BackgroundImage = backgroundImage;
    }

    public String getAnteroom() {
        return Anteroom;
    }

    public void setAnteroom(String anteroom) {
        Anteroom = anteroom;
    }

    public String getOnwer() {
        return Onwer;
    }

    public void setOnwer(String onwer) {
        Onwer = onwer;
    }

    public String getProjectManager() {
        return ProjectManager;
    }

    public void setProjectManager(String projectManager) {
        ProjectManager = projectManager;
    }

    public String getSupervision() {
        return Supervision;
    }

    public void setSupervision(String supervision) {
        Supervision = supervision;
    }

    public String getCustomerService() {
        return CustomerService;
    }

    public void setCustomerService(String customerService) {
        CustomerService = customerService;
    }
}
