/*
 * Delivers the payment records fetched for a project as one list of ProjectPayInfo objects.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.project.ProjectPayInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.List;

public interface ProjectPayLisntener extends BaseListener
{
    void onGetProjectPayListLisntener(List<ProjectPayInfo>  projectPayInfoList);
}
