/*
 * Commits a project through the RCRProjectLibService singleton and passes start, error and finish
 * on to the listener.
 */
package com.cytenor.anterroom.contacts.model;

import android.util.Log;

import com.cytenor.anterroom.common.service.corporation.RCRProjectLibService;
import com.cytenor.anterroom.contacts.Listener.OnCommitProjectListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class ProjectLibModelImpl implements ProjectLibModel
{
    public static final String TAG=ProjectLibModelImpl.class.getSimpleName();
    @Override
    public void commitProject(String token, String UserId, String CompanyId, final String ProjectId, String remark, final OnCommitProjectListener listener) {
        try {
            RCRProjectLibService.getInstance().commitProject(token, UserId, CompanyId, ProjectId, remark, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMthod, String result) throws JSONException, UnsupportedEncodingException {
                    Log.e(TAG, "onServiceSuccess: 后台方法："+serviceMthod+"结果："+result);
                    listener.commitProjectSuccess(ProjectId);
                }

                @Override
                public void onServiceError(String serviceMthod, int errCode, String errInfo) {
                    listener.onError(errInfo);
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
