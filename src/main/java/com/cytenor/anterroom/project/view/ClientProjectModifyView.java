package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.view.BaseView;

/**
 * 客户与供应商项目
 */

public interface ClientProjectModifyView extends BaseView {
    /**
     * 更新客户信息成功回调
     */
    void updateCustomerOnSuccess();

    /**
     * 更新供应商信息成功回调
     */
    void updateProjectSupplyOnSuccess();
}
