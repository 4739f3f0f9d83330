/*
 * Forwards an authority change to the singleton authority service and relays the service callbacks
 * to a ProjectAuthorityListener. On success it only fires setAuthorityListener and throws away the
 * result string, and on error it passes just the message. JSON and encoding exceptions raised
 * while sending are printed and swallowed, so the listener is not told about them.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.common.service.project.RPJProjectAuthorityService;
import com.cytenor.anterroom.project.listener.ProjectAuthorityListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectAuthorityModelImpl implements ProjectAuthorityModel{

    @Override
    public void setAuthority(String token, String userId, String projectId,int sourceType ,String sourceId, JSONObject entitiesRow,
                             final ProjectAuthorityListener projectAuthorityListener) {
        try {
            // All arguments pass through unchanged; the listener must be non-null, since every
            // callback dereferences it.
            RPJProjectAuthorityService.getInstance().setProjectAuthority(token, userId, projectId,sourceType ,sourceId, entitiesRow, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    projectAuthorityListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodName, String result) throws JSONException, UnsupportedEncodingException {
                    projectAuthorityListener.setAuthorityListener();
                }

                @Override
                public void onServiceError(String methodName, int errorCode, String errorMessage) {
                    // errorCode and methodName are dropped; only the message text reaches the
                    // listener.
                    projectAuthorityListener.onError(errorMessage);
                }

                @Override
                public void onFinish() {
                    projectAuthorityListener.onFinish();
                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
