/*
 * Serves one kind of project module record, picked by sourceType at construction, with a matching
 * server model and cache model. Both models report back here, and a numeric service type routes
 * created, modified, listed and single-item results to the view. Server lists and items are also
 * cached while online, and single-item reads fall back to the cache when local caching is on and
 * the network is down. It implements the listener directly, so its own onStart, onFinish and
 * onError drive the progress dialog and toasts.
 */
package com.cytenor.anterroom.project.presenter;

import com.ab.db.storage.AbStorageQuery;
import com.ab.util.AbAppUtil;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.project.listener.OnProjectModuleDataListener;
import com.cytenor.anterroom.project.model.ProjectModuleDataModel;
import com.cytenor.anterroom.project.model.ProjectNoteModelImpl;
import com.cytenor.anterroom.project.model.ProjectScheduleModelImpl;
import com.cytenor.anterroom.project.model.ProjectSupervisionModelImpl;
import com.cytenor.anterroom.project.view.ProjectModuleDataView;
import com.cytenor.anterroom.rcommon.db.model.project_cache.DbNoteModel;
import com.cytenor.anterroom.rcommon.db.model.project_cache.DbProjectModuleModel;
import com.cytenor.anterroom.rcommon.db.model.project_cache.DbSupervisionModel;
import com.cytenor.anterroom.rcommon.db.model.project_cache.DbTaskModel;

import java.util.List;

import org.json.JSONObject;

public class ProjectModuleDataPresenter implements OnProjectModuleDataListener {
    private ProjectModuleDataModel dataModel;
    private ProjectModuleDataView dataView;
    private int sourceType;
    private DbProjectModuleModel dbProjectModuleModel;

    public ProjectModuleDataPresenter(ProjectModuleDataView dataView, int sourceType) {
        this.dataView = dataView;
        this.sourceType = sourceType;
        // Each handled sourceType pairs a server model with its cache model: 2 supervision, 6
        // note, 10 schedule; sourceType is also passed to the view with every list.
        switch (sourceType) {
            case 2:
                dataModel = new ProjectSupervisionModelImpl();
                dbProjectModuleModel = new DbSupervisionModel();
                break;
            case 6:
                dataModel = new ProjectNoteModelImpl();
                dbProjectModuleModel = new DbNoteModel();
                break;
            case 10:
                dataModel = new ProjectScheduleModelImpl();
                dbProjectModuleModel = new DbTaskModel();
                break;
            default:
                break;
        }

    }

    public void insertLocalDb(BaseProjectModuleInfo projectMemoInfo) {
        dbProjectModuleModel.insertInfo(projectMemoInfo, this);
    }

    public void create(String projectId, JSONObject row, JSONObject suppliers) {
        dataModel.createData(projectId, row, suppliers, this);
    }

    public void deleteLocalDb(String uuid) {
        dbProjectModuleModel.deleteInfo(uuid, this);
    }

    public void delete(String projectId, String itemId) {
        dataModel.deleteData(projectId, itemId, this);
    }

    public void setState(String projectId, String itemId, int state) {
        dataModel.setState(projectId, itemId, state, this);
    }

    public void modify(String projectId, String itemId, JSONObject row, JSONObject suppliers) {
        dataModel.modifyData(projectId, itemId, row, suppliers, this);
    }

    public void getList(String projectId, String conditions) {
        dataModel.getListData(projectId, conditions, this);
    }

    public void getLocalList(AbStorageQuery abStorageQuery) {
        // The cache model gets service type 4, the value onSuccess treats as a list result, before
        // loading; getLocalInfo does the same with 6 for single items.
        dbProjectModuleModel.setServiceType(4);
        dbProjectModuleModel.loadAllInfos(abStorageQuery, ProjectModuleDataPresenter.this);
    }

    public void getInfo(String projectId, String itemId) {
        // The server is used whenever local caching is off; with caching on, the cache is read
        // only when the network is unavailable.
        if (!GlobalData.getInstace().isSupportLocalCache) {
            dataModel.getInfo(projectId, itemId, this);
        } else {
            if (AbAppUtil.isNetworkAvailable(MyApplication.getInstance())) {
                dataModel.getInfo(projectId, itemId, this);
            } else {
                getLocalInfo(projectId, itemId);
            }
        }
    }

    public void getLocalInfo(String projectId, String itemId) {
        dbProjectModuleModel.setServiceType(6);
        AbStorageQuery abStorageQuery = new AbStorageQuery();
        abStorageQuery.equals("ProjectId", projectId);
        abStorageQuery.equals("Id", itemId);
        dbProjectModuleModel.loadAllInfos(abStorageQuery, this);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onSuccess(int serviceType, List<?> arydata) {
        // Types 1 and 2 use the first element of arydata as the created or modified item; an empty
        // list shows a failure toast instead.
        switch (serviceType) {
            case 1:
                if (arydata.size() > 0) dataView.onCreateSuccess((BaseProjectModuleInfo) (arydata.get(0)));
                else {
                    dataView.showToast("创建数据失败");
                }
                break;
            case 2:
                if (arydata.size() > 0)
                    dataView.onModifySuccess(2, (BaseProjectModuleInfo)(arydata.get(0)));
                else {
                    dataView.showToast("修改数据失败");
                }
                break;
            case 4:
                // Lists are shown even when empty; they are cached first and only while online, so
                // a list delivered offline is not written back.
                if (AbAppUtil.isNetworkAvailable(MyApplication.getInstance())) {
                    dbProjectModuleModel.insertAllInfos((List)arydata, ProjectModuleDataPresenter.this);
                }
                dataView.onGetListSuccess(sourceType,arydata);
                break;
            case 6:
                // For a single item, an empty list shows a toast and still calls onGetInfoSuccess
                // with null, so the view must accept null.
                if (arydata.size() > 0) {
                    if (AbAppUtil.isNetworkAvailable(MyApplication.getInstance())) {
                        dbProjectModuleModel.insertAllInfos((List)arydata, ProjectModuleDataPresenter.this);
                    }
                    dataView.onGetInfoSuccess((BaseProjectModuleInfo)(arydata.get(0)));
                }else {
                    dataView.showToast("获取数据失败");
                    dataView.onGetInfoSuccess(null);
                }
                break;
            case 7:
                // Type 7 passes no item, and only the number 7 separates this call from the type 2
                // modify call in the view.
                dataView.onModifySuccess(7, null);

                break;
            default:
                break;
        }
    }

    @Override
    public void onDeleteSuccess(int sourceType, String sourceId) {
        // The deleted item's type and id are forwarded unchanged.
        dataView.onDeleteSuccess(sourceType, sourceId);
    }

    @Override
    public void onError(String errorInfo) {
        dataView.showToast(errorInfo);
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onInsertCacheDbListener() {
        dataView.onInsertCacheDbSuccess();
    }

    /**
     * 删除缓存数据 成功
     */
    @Override
    public void onDeleteCacheDbListener() {
        dataView.onDeleteCacheDbSuccess();
    }

    @Override
    public void onStart() {
        dataView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        dataView.hideProgressDialog();
    }
}
