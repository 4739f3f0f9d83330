/*
 * Loads companies for the current GlobalData user through RCRCompanyService and keeps
 * GlobalData.companyInfos and the local_companyinfos preference in step. getCompanys replaces the
 * whole list and stores the raw response; getCompaniesByConditions asks for one company by ID and
 * inserts or replaces just that entry in place, then saves the re-serialized list when local
 * caching is enabled. Both read the token and user ID from GlobalData, so a user must be set
 * before either is called. On failure, both call onError and then onFail on the listener.
 */
package com.cytenor.anterroom.common.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.common.service.corporation.RCRCompanyService;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GetCompanysModelImpl implements GetCompanysModel {
    private boolean single = false;
    @Override
    public void getCompanys(final OnListener onListener) {



        try {
            // No filter condition is passed here, unlike the ID condition built in
            // getCompaniesByConditions.
            String conditions = "";
            RCRCompanyService.getInstance().getMyCompanies(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                    conditions,
                    new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String data) throws JSONException, UnsupportedEncodingException {

                            // The raw response is stored before parsing, so it matches the data
                            // the in-memory list is built from.
                            SharedPreferencesHelper.getInstance().saveData("local_companyinfos", data);
                            Gson gson = new Gson();
                            java.lang.reflect.Type type2 = new TypeToken<ArrayList<CompanyInfo>>() {
                            }.getType();
                            List<CompanyInfo> companyInfos = gson.fromJson(data, type2);
                            // The list is cleared and refilled rather than replaced, keeping the
                            // same instance for anything that holds it.
                            GlobalData.getInstace().companyInfos.clear();
                            GlobalData.getInstace().companyInfos.addAll(companyInfos);
                            onListener.onSuccess();

                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorMsg) {
                            // Both error callbacks fire in order: onError with the message first,
                            // then onFail.
                            onListener.onError(errorMsg);
                            onListener.onFail();

                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
            onListener.onFail();

        }
    }

    @Override
    public void getCompaniesByConditions(String token,String userId, final String companId, final OnListener onListener) {

        try {
            // quotes in the id are doubled so it stays inside the SQL string literal
            RCRCompanyService.getInstance().getMyCompanies(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                    "c.Id='"+String.valueOf(companId).replace("'", "''")+"'",
                    new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String data) throws JSONException, UnsupportedEncodingException {
                            Gson gson = new Gson();
                            java.lang.reflect.Type type = new TypeToken<ArrayList<CompanyInfo>>() {
                            }.getType();
                            // Gson yields the list of matching companies, and only the first is
                            // used; an empty result leaves GlobalData unchanged but still saves
                            // and reports success.
                            final ArrayList<CompanyInfo> groupInfos = gson.fromJson(data, type);
                            single = true;
                            if (groupInfos.size() > 0) {
                                CompanyInfo groupInfo = groupInfos.get(0);

                                // A new ID is appended at the end, while an existing one is
                                // swapped at its old index so the list order is kept. Example:
                                // with [A, B, C] and a fresh copy of B, B is removed from index 1
                                // and the new B is inserted at index 1, giving [A, B', C].
                                if (GlobalData.getInstace().getCompany(companId) == null) {
                                    GlobalData.getInstace().companyInfos.add(groupInfo);
                                } else {
                                    CompanyInfo oldgroupInfo = GlobalData.getInstace().getCompany(companId);
                                    int index = GlobalData.getInstace().companyInfos.indexOf(oldgroupInfo);
                                    GlobalData.getInstace().companyInfos.remove(oldgroupInfo);
                                    GlobalData.getInstace().companyInfos.add(index, groupInfo);

                                }

                            }
                            // Unlike getCompanys, this saves JSON re-serialized from the whole
                            // merged list, and only when GlobalData allows local caching.
                            if (GlobalData.getInstace().isSupportLocalCache) {
                                SharedPreferencesHelper.getInstance().saveData("local_companyinfos" , new Gson().toJson(GlobalData.getInstace().companyInfos));
                            }
                            onListener.onSuccess();
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorMsg) {
                            onListener.onError(errorMsg);
                            onListener.onFail();
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
            onListener.onFail();
        }

    }
}
