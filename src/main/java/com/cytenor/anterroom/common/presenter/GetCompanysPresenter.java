/*
 * Presenter that loads company data for a GetCompanysView. It follows the same pattern as the
 * other list presenters: it uses the network through GetCompanysModel unless local caching is on
 * and the device is offline. In that case GlobalData.companyInfos is restored from JSON in
 * SharedPreferences. It also runs condition-filtered company queries, and it passes each model
 * callback on to the view.
 */
package com.cytenor.anterroom.common.presenter;

import com.ab.util.AbAppUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.common.model.GetCompanysModel;
import com.cytenor.anterroom.common.model.GetCompanysModelImpl;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.view.GetCompanysView;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GetCompanysPresenter implements OnListener {
    private GetCompanysModel companysModel;
    /**
     * token and userId are read once, when the presenter is built, so getCompanysBycondition keeps
     * using the user who was set at construction; GlobalData's user must exist by then.
     */
    private String token= GlobalData.getInstace().user.getToken();
    private String userId=GlobalData.getInstace().user.getId();
    private GetCompanysView companysView;

    public GetCompanysPresenter(GetCompanysView view){
        this.companysView=view;
        companysModel = new GetCompanysModelImpl();
    }

    public void getCompanys() {
        if (!GlobalData.getInstace().isSupportLocalCache) {
            companysModel.getCompanys(this);
        } else {
            if (AbAppUtil.isNetworkAvailable(MyApplication.getInstance())) {
                companysModel.getCompanys(this);
            } else {
                // Offline restore: a null parse leaves companyInfos unchanged, but onSuccess is
                // still reported, so the view is told to read the global list anyway.
                String strCompanys=(String)SharedPreferencesHelper.getInstance().getData("local_companyinfos", "");
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<CompanyInfo>>(){}.getType();
                ArrayList<CompanyInfo> companyInfos = gson.fromJson(strCompanys, listType);
                if (companyInfos != null){
                    GlobalData.getInstace().companyInfos.clear();
                    GlobalData.getInstace().companyInfos.addAll(companyInfos);
                }
                onSuccess();
            }

        }
    }

    /**
     * Always goes to the network, whatever the cache setting or connectivity.
     */
    public void getCompanysBycondition(String conditions){
        companysModel.getCompaniesByConditions(token,userId,conditions,this);
    }

    @Override
    public void onSuccess() {
        // The view is used here, in onError and in onFail without a null check, so the constructor
        // must receive a non-null view.
        companysView.getCompanysOnSuccess();
    }

    @Override
    public void onError(String errorInfo) {
        companysView.showToast(errorInfo);
    }

    @Override
    public void onFail() {
        companysView.onFile();
    }

}
