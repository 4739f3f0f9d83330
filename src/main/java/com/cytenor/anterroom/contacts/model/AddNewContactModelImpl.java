/*
 * Runs the three new-contact searches against the remote user, company and project services. Each
 * request is signed with the token and id read from UserProfileManager, defaulting to an empty
 * string, and forwards sendMore unchanged as the search conditions. Each method wraps the listener
 * in an RServiceCallback: start maps to onSearchStart, a successful reply is parsed by Gson as a
 * JSON array into an ArrayList and delivered after onSuccess, a service error passes only its
 * message to onError, and finish maps to onSearchFinish. JSONException and
 * UnsupportedEncodingException thrown while issuing a request are only printed, not passed to the
 * listener.
 */
package com.cytenor.anterroom.contacts.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.UserProfileManager;
import com.cytenor.anterroom.common.service.RCompanyService;
import com.cytenor.anterroom.common.service.RProjectService;
import com.cytenor.anterroom.common.service.RUserService;
import com.cytenor.anterroom.contacts.Listener.SearchNewContactListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;

public class AddNewContactModelImpl implements AddNewContactModel {

    @Override
    public void getUserInfoByConditions(String sendMore, final SearchNewContactListener listener) {
        try {
            // The token and user id are read at call time, so a search issued before they are
            // stored is sent with empty strings; the casts assume getData returns a String for
            // these keys.
            RUserService.getInstance().getUserInfoByConditions((String) UserProfileManager.getInstance().getData("Token",""),
                    (String) UserProfileManager.getInstance().getData("Id",""), sendMore,
                    new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            listener.onSearchStart();
                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic element type,
                            // which a plain ArrayList.class would lose, so Gson builds UserInfo
                            // objects instead of generic maps.
                            Type type = new TypeToken<ArrayList<UserInfo>>() {
                            }.getType();
                            ArrayList<UserInfo> list = gson.fromJson(result,type);
                            // onSuccess fires before onSearchSuccess, so a listener sees the
                            // general success signal first and the parsed list second.
                            listener.onSuccess();
                            listener.onSearchSuccess(list);
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                            // Only the message reaches the listener; errorCode and serviceMethod
                            // are dropped here.
                            listener.onError(errorInfo);
                        }

                        @Override
                        public void onFinish() {
                            // onFinish is relayed separately from the success and error paths, so
                            // cleanup that must run in both cases belongs in onSearchFinish.
                            listener.onSearchFinish();
                        }
                    });
        } catch (JSONException e) {
            // Failures while building or sending the request stop here: they are printed, and the
            // listener gets no onError for them.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the user search, but against the company service, with the same token, id and
     * sendMore arguments.
     */
    @Override
    public void getCompaniesByConditions(String sendMore, final SearchNewContactListener listener) {
        try {
            RCompanyService.getInstance().getCompaniesByConditions((String) UserProfileManager.getInstance().getData("Token",""),
                    (String) UserProfileManager.getInstance().getData("Id",""), sendMore,
                    new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            listener.onSearchStart();
                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                            Gson gson = new Gson();
                            // The TypeToken fixes the element type Gson instantiates for this
                            // reply, here CompanyInfo.
                            Type type = new TypeToken<ArrayList<CompanyInfo>>() {
                            }.getType();
                            ArrayList<UserInfo> list = gson.fromJson(result,type);
                            listener.onSuccess();
                            listener.onSearchSuccess(list);
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                            listener.onError(errorInfo);
                        }

                        @Override
                        public void onFinish() {
                            listener.onSearchFinish();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow again for projects; the reply is parsed as a JSON array of ProjectInfo.
     */
    @Override
    public void getProjectsByConditions(String sendMore, final SearchNewContactListener listener) {
        try {
            RProjectService.getInstance().getProjectsByConditions((String) UserProfileManager.getInstance().getData("Token",""),
                    (String) UserProfileManager.getInstance().getData("Id",""), sendMore,
                    new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            listener.onSearchStart();
                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<ProjectInfo>>() {
                            }.getType();
                            // If result is an empty string, Gson returns null here, and that null
                            // is passed on to onSearchSuccess unchanged.
                            ArrayList<ProjectInfo> list = gson.fromJson(result,type);
                            listener.onSuccess();
                            listener.onSearchSuccess(list);
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                            listener.onError(errorInfo);
                        }

                        @Override
                        public void onFinish() {
                            listener.onSearchFinish();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
