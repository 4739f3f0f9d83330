/*
 * Result callbacks for project module data: lists and deletions arrive tagged with a task type,
 * alongside error, failure and cache-database insert or delete notices.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.List;

public interface OnProjectModuleDataListener extends BaseListener {
    void onSuccess(int taskType, List<?> list);
    void onError(String errorInfo);
    void onFail();
    void onDeleteSuccess(int taskType, String deleteId);
    void onDeleteCacheDbListener();
    void onInsertCacheDbListener();

}
