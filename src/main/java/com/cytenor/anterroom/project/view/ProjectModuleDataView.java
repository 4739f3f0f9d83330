package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.List;

/**
 * 项目模块通用数据展示view
 *      增删改查
 */
public interface ProjectModuleDataView extends BaseView {

    /**
     * 获取数据列表成功
     * @param listSize
     */
    void onGetListSuccess(int listSize, List<?> list);
    /**
     * 获取数据信息成功
     * @param data
     */
    void onGetInfoSuccess(BaseProjectModuleInfo data);
    /**
     * 添加数据成功
     * @param data
     */
    void onCreateSuccess(BaseProjectModuleInfo data);
    /**
     * 删除数据成功
     * @param id
     * @param data
     */
    void onDeleteSuccess(int id, String data);
    /**
     * 更新数据成功
     * @param data
     */
    void onModifySuccess(int id, BaseProjectModuleInfo data);

    /**
     * The cache database callbacks carry no payload, unlike the server callbacks above.
     */
    void onInsertCacheDbSuccess();
    void onDeleteCacheDbSuccess();

}
