/*
 * Delivers the CompanyInfo of the company left, on success.
 */
package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.CompanyInfo;

//退出公司列表
public interface OnQuitCompanyListener extends BaseListener {
    void onQuitCompanyInfoSuccess(CompanyInfo companyInfo);
}
