/*
 * Adds nothing to the inherited fields except fixing source type 2 in its constructor.
 */
package com.cytenor.anterroom.common.data.project;

import java.io.Serializable;

/**
 * 项目监理（巡检）信息类
 */
public class ProjectSupervisionInfo extends BaseProjectModuleInfo implements Serializable {
    public ProjectSupervisionInfo() {
        setSourceType(2);
    }
}
