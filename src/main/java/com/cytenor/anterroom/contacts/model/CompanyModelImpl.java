/*
 * Calls RCRCompanyService to sign the user out of a company or to fetch one company's details, and
 * turns its callbacks into listener events. Quitting echoes back the CompanyInfo the caller
 * supplied rather than anything from the reply. Fetching parses a JSON array of CompanyInfo and
 * reports its first element, or sends a localized string resource through onError when the array
 * is empty.
 */
package com.cytenor.anterroom.contacts.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.service.corporation.RCRCompanyService;
import com.cytenor.anterroom.contacts.Listener.OnQuitCompanyListener;
import com.cytenor.anterroom.main.listener.OnGetCompanyInfoListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;

public class CompanyModelImpl implements CompanyModel {

    /**
     * comapnyInfo is not sent to the service; it is held only so the success callback can hand it
     * back to the listener.
     */
    @Override
    public void quitCompany(String token, String id, String companyId, final CompanyInfo comapnyInfo, final OnQuitCompanyListener listener) {
        try {
            RCRCompanyService.getInstance().signOutCompany(token, id, companyId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    // The result is ignored; success just means the sign-out call returned without
                    // an error.
                    listener.onQuitCompanyInfoSuccess(comapnyInfo);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getCompaniesByConditions(String token, String ID, String companyId, final OnGetCompanyInfoListener listener) {
        try {
            RCRCompanyService.getInstance().getCompaniesByConditions(token, ID, companyId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<CompanyInfo>>(){}.getType();
                    ArrayList<CompanyInfo> companyInfos = gson.fromJson(result, type);
                    // Example: a reply of [] takes the else branch and becomes onError with the
                    // no_this_company_info string, so an empty lookup reaches callers as an error,
                    // not as a success.
                    if(companyInfos.size() > 0){
                        listener.onGetCompanyInfoSuccess(companyInfos.get(0));
                    }else {
                        // The message is read from the application's resources when the reply
                        // arrives, not when the request is made.
                        listener.onError(MyApplication.getInstance().getString(R.string.no_this_company_info));
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
