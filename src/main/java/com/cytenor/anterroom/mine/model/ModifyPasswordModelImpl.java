package com.cytenor.anterroom.mine.model;

import com.cytenor.anterroom.common.service.RUserService;
import com.cytenor.anterroom.mine.listener.OnModifyListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class ModifyPasswordModelImpl implements ModifyPasswordModel {

    @Override
    public void modifyPassword(String identifier, String userId, String newPassword, OnModifyListener modifyListener) {
        try {
            RUserService.getInstance().modifyPassword(identifier, userId, newPassword, createCallback(modifyListener));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void modifyPasswordByOld(String identifier, String userId, String oldPassword, String newPassword, OnModifyListener modifyListener) {
        try {
            RUserService.getInstance().modifyPasswordByOld(identifier, userId, oldPassword, newPassword, createCallback(modifyListener));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private RServiceCallback createCallback(final OnModifyListener modifyListener) {
        return new RServiceCallback() {
            @Override
            public void onServiceStart() {
                modifyListener.onStart();
            }

            @Override
            public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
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
        };
    }
}
