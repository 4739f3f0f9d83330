/*
 * Looks up a company by id and signs the user out of a company; both take the caller's token and
 * id and report through listeners.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.contacts.Listener.OnQuitCompanyListener;
import com.cytenor.anterroom.main.listener.OnGetCompanyInfoListener;

public interface CompanyModel {
    void getCompaniesByConditions(String token, String id, String companyId, OnGetCompanyInfoListener listener);
    void quitCompany(String token, String id, String companyId, CompanyInfo comapnyInfo, OnQuitCompanyListener listener);

}
