/*
 * Changes a user's account name after first asking the server whether that name already exists.
 * hasAccount is the entry point. A "false" answer chains into modifyAccount with the same
 * arguments and listener, a "true" answer reports an error, and success comes only from the modify
 * request. Each request passes on its own start and finish, so a chained change delivers them once
 * per request. Exceptions thrown while issuing either request are only printed.
 */
package com.cytenor.anterroom.mine.model;

import com.cytenor.anterroom.common.service.RUserService;
import com.cytenor.anterroom.mine.listener.OnModifyListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class ModifyAccountModelImpl implements ModifyAccountModel {


    @Override
    public void hasAccount(final String identifier, final String userId, final String account, final OnModifyListener modifyListener) {
        try {
            RUserService.getInstance().hasAccount(identifier, userId, account, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    modifyListener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
                    // The result must match "false" or "true" exactly. Any other string, such as
                    // "False" or " false", triggers neither branch, so the listener gets only
                    // start and finish.
                    if (result.equals("false")) {
                        // The arguments are declared final so this callback can reuse them for the
                        // second request.
                        modifyAccount(identifier, userId, account, modifyListener);
                    } else if (result.equals("true")) {
                        // Reports that the name already exists through onError, and sends no
                        // modify request.
                        modifyListener.onError("账号已存在");
                    }
                }

                @Override
                public void onServiceError(String method, int errorCode, String error) {
                    modifyListener.onError(error);
                }

                @Override
                public void onFinish() {
                    modifyListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void modifyAccount(String identifier, String userId, String account, final OnModifyListener modifyListener) {
        try {
            RUserService.getInstance().modifyAccount(identifier, userId, account, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    modifyListener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
                    // The service's result string is ignored; success carries no data.
                    modifyListener.onSuccess();
                }

                @Override
                public void onServiceError(String method, int errorCode, String error) {
                    modifyListener.onError(error);
                }

                @Override
                public void onFinish() {
                    modifyListener.onFinish();
                }
            });
        } catch (JSONException e) {
            // Printed only; no listener callback is made for a request that fails to start.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
