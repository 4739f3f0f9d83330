/*
 * Callbacks for a loaded SynchronousData list and for a finished insert or update, identified by
 * operateType.
 */
package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.view.BaseView;
import com.cytenor.anterroom.rcommon.db.data.project_cache.SynchronousData;

import java.util.List;

public interface DbSynchronousDataView  extends BaseView {
    void loadDbsSuccess(List<SynchronousData> synchronousDatas);
    void insertUpdateDbSuccess(final int operateType);
}
