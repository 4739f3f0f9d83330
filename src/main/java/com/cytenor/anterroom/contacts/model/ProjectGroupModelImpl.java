/*
 * Sends project group add, remove and modify requests through the RProjectGroupService singleton,
 * passing token, user id, project id and the given row or group id straight through. Each method
 * wraps the listener in an RServiceCallback that forwards onStart, onError with the service's
 * error text, and onFinish. On success each ignores the response body and calls onSuccess with no
 * data.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.common.service.RProjectGroupService;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.contacts.Listener.OnAddProjectGroupListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectGroupModelImpl implements ProjectGroupModel
{
    public static final String TAG=ProjectGroupModelImpl.class.getSimpleName();
    /**
     * The response string is not parsed, so the caller learns only that the add worked, not any
     * fields of the created group.
     */
    @Override
    public void addProjectGroup(String token, String UserId, String ProjectId, JSONObject row, final OnAddProjectGroupListener listener)
    {
        try
        {
            RProjectGroupService.getInstance().addProjectGroup(token, UserId, ProjectId, row, new RServiceCallback()
            {
                @Override
                public void onServiceStart()
                {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMthod, String result) throws JSONException, UnsupportedEncodingException
                {
                    listener.onSuccess();
                }

                @Override
                public void onServiceError(String serviceMthod, int errCode, String errInfo)
                {
                    listener.onError(errInfo);
                }

                @Override
                public void onFinish()
                {
                    listener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // Only UnsupportedEncodingException is caught here. It is printed, and the listener
            // receives no onError for it.
            e.printStackTrace();
        }
    }

    /**
     * The group is named only by ProjectId and ProjectGroupId. No local group list is changed
     * here, so the caller must drop the group itself after onSuccess.
     */
    @Override
    public void removeProjectGroup(String token, String UserId, String ProjectId, String ProjectGroupId, final BaseListener listener)
    {
        try
        {
            RProjectGroupService.getInstance().removeProjectGroup(token, UserId, ProjectId,ProjectGroupId, new RServiceCallback()
            {
                @Override
                public void onServiceStart()
                {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMthod, String result) throws JSONException, UnsupportedEncodingException
                {
                    listener.onSuccess();
                }

                @Override
                public void onServiceError(String serviceMthod, int errCode, String errInfo)
                {
                    listener.onError(errInfo);
                }

                @Override
                public void onFinish()
                {
                    listener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The row is sent as is, and no local copy of the group is updated. Any shown data must be
     * refreshed by the caller after onSuccess.
     */
    @Override
    public void modifyProjectGroup(String token, String UserId, String ProjectId, JSONObject row, final BaseListener listener)
    {
        try
        {
            RProjectGroupService.getInstance().modifyProjectGroup(token, UserId, ProjectId, row, new RServiceCallback()
            {
                @Override
                public void onServiceStart()
                {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMthod, String result) throws JSONException, UnsupportedEncodingException
                {
                    listener.onSuccess();
                }

                @Override
                public void onServiceError(String serviceMthod, int errCode, String errInfo)
                {
                    listener.onError(errInfo);
                }

                @Override
                public void onFinish()
                {
                    listener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
