/*
 * Declares one callback that receives the ID of a deleted project.
 */
package com.cytenor.anterroom.common.listener;

public interface OnDeleteProjectListener {

    public void onDeleteProjectListener(String projectId);

}
