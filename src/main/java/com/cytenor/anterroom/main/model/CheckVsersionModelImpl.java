/*
 * Asks the product-file service for the latest release and turns its JSON reply into a
 * version-check result. Gson parses the reply into a list of VersionInfo. The first entry's
 * features and version are stored in shared preferences, and its force flag, download URL, version
 * and log go to the listener. A missing or empty list reports zero and nulls instead, and a
 * service error passes only its error text on.
 */
package com.cytenor.anterroom.main.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.VersionInfo;
import com.cytenor.anterroom.common.service.RHJProductFileService;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.main.listener.OnCheckVersionListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;

public class CheckVsersionModelImpl implements CheckVersionModel {
    @Override
    public void getLastProductFile(String productCode, int osType, int versionKind, final OnCheckVersionListener listener) {
        try {
            RHJProductFileService.getInstance().getLastProductFile(productCode, 2, 1, new RServiceCallback() {

                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String methodName, String jsonResult) throws JSONException, UnsupportedEncodingException {
                    // Replaces an empty-string VersionFeatures value with an empty JSON array, so
                    // Gson reads the field as an array and does not fail on a string.
                    jsonResult = jsonResult.replace("\"VersionFeatures\":\"\"", "\"VersionFeatures\":[]");
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<VersionInfo>>() {}.getType();
                    ArrayList<VersionInfo> list = gson.fromJson(jsonResult, listType);
                    // Null covers an empty reply body, for which Gson returns null. An empty list
                    // is handled the same way.
                    if (list != null){
                        if (list.size() != 0){
                            VersionInfo versionInfo = list.get(0);
                            // Both values are stored as Gson JSON text rather than raw values, so
                            // readers must parse them back with Gson.
                            SharedPreferencesHelper.getInstance().saveData("version_feartures", gson.toJson(versionInfo.VersionFeatures));
                            SharedPreferencesHelper.getInstance().saveData("new_version", gson.toJson(versionInfo.ProductVersion));
                            listener.onCheckVersionSuccess(versionInfo.IsForceUpdate, versionInfo.FileDownloadUrl, versionInfo.ProductVersion, versionInfo.UpdateLog);
                            return;
                        }
                    }
                    // No release found: the force flag is 0 and the URL, version and log are null.
                    listener.onCheckVersionSuccess(0, null, null, null);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
