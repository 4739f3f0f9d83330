/*
 * Serializable subtype of BaseInfo that adds no fields or methods of its own.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

import java.io.Serializable;

public class ProjectModuleStateInfo extends BaseInfo implements Serializable {
}
