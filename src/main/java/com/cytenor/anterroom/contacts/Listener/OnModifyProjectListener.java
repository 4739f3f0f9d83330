/*
 * Hook for a project data edit, plus start and finish hooks.
 */
package com.cytenor.anterroom.contacts.Listener;

//修改项目数据
public interface OnModifyProjectListener extends BaseListener {
    void onModifyProjectListener();
}
