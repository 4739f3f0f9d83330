/*
 * Reuses the project model contract under the main module's name and adds no methods.
 */
package com.cytenor.anterroom.main.model;

import com.cytenor.anterroom.contacts.model.ProjectModel;

public interface GetProjectInfoModel extends ProjectModel {
}
