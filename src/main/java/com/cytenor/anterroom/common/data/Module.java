/*
 * Serializable record with a public Code string and a ModuleId and int State that have accessors;
 * they default to "" and 0.
 */
package com.cytenor.anterroom.common.data;

import java.io.Serializable;

public class Module implements Serializable {
    public String Code = "";
    private String ModuleId = "";
    private int State = 0;

    public String getModuleId() {
        return ModuleId;
    }

    public void setModuleId(String moduleId) {
        ModuleId = moduleId;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }
}
