/*
 * Sends an edit of one project phase to the project phase service, along with the signed-in user's
 * token and id read from GlobalData and the given project id, phase id and row. The reply body is
 * never read: any success only triggers onSuccess, and a service error passes just its message
 * text to onError.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.common.service.project.RPJProjectPhaseService;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectPhaseModelImpl implements ProjectPhaseModel {
    @Override
    public void modifyProjectPhase(String projectId, String phaseId, JSONObject row,OnListener onListener) {
        try {
            RPJProjectPhaseService.getInstance().modifyProjectPhase(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, phaseId, row, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    onListener.onSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            // If the service call throws either checked exception, only the stack trace is
            // printed, and the listener gets neither onSuccess nor onError.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
