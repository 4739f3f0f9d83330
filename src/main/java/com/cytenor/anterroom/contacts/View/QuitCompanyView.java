/*
 * View callback that receives the CompanyInfo of the company the user quit.
 */
package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.view.BaseView;

public interface QuitCompanyView extends BaseView
{
    void quitCompanySuccess(CompanyInfo companyInfo);

}
