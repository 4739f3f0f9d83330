/*
 * Updates an invitation's state through RInvitationService and forwards each callback hook to an
 * OnSetInvitationListener. The project id is not sent to the service. The callback captures it and
 * hands it back unchanged in SetInvitationSuccess.
 */
package com.cytenor.anterroom.main.model;

import android.util.Log;

import com.cytenor.anterroom.common.service.RInvitationService;
import com.cytenor.anterroom.main.listener.OnSetInvitationListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class SetInvitationStateModelImpl implements SetInvitationStateModel {
    public static final String TAG = SetInvitationStateModelImpl.class.getSimpleName();

    /**
     * projectId and listener are final because the anonymous callback reads them after this method
     * has returned.
     */
    @Override
    public void setInvitationState(String token, String userId, String invitationId, int state, final String projectId, final OnSetInvitationListener listener) {
        try {
            RInvitationService.getInstance().setInvitationState(token, userId, invitationId, state, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                    Log.e(TAG, "onServiceStart: 开始" );
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    // This line logs through a separate, fully qualified Log class, not the
                    // android.util.Log used in onServiceStart.
                    com.tencent.mm.sdk.platformtools.Log.e(TAG, "onServiceSuccess: 后台方法："+serviceMethod+"---"+result);
                    listener.SetInvitationSuccess(projectId);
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
