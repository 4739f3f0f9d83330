/*
 * Takes all of its behaviour from ProjectModelImpl, adds nothing, and fills the
 * GetProjectInfoModel contract.
 */
package com.cytenor.anterroom.main.model;

import com.cytenor.anterroom.contacts.model.ProjectModelImpl;

public class GetProjectInfoModelImpl extends ProjectModelImpl implements GetProjectInfoModel {
}
