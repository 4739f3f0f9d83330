/*
 * BaseListener callback that receives one CompanyInfo object through onGetCompanyInfoSuccess.
 */
package com.cytenor.anterroom.main.listener;

import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface OnGetCompanyInfoListener extends BaseListener{
    void onGetCompanyInfoSuccess(CompanyInfo companyInfo);
}
