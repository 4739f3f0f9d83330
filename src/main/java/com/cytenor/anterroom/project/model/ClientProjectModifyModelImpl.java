/*
 * Adapts the customer and project-supply services to the listener interfaces: each method passes
 * its arguments straight to a singleton service and wraps the listener in an RServiceCallback.
 * Start, error and finish events go to the BaseListener methods, while success calls the
 * listener's own method and throws away the result string. An UnsupportedEncodingException thrown
 * while issuing the request is only printed and never passed to the listener.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.common.service.RProjectSupplyService;
import com.cytenor.anterroom.common.service.corporation.RCRCustomerService;
import com.cytenor.anterroom.project.listener.UpdateCustomerListener;
import com.cytenor.anterroom.project.listener.UpdateProjectSupplyListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改
 */
public class ClientProjectModifyModelImpl implements ClientProjectModifyModel {

    //更新客户信息
    @Override
    public void updateCustomer(String token,String userId ,String companyId, JSONObject row, final UpdateCustomerListener listener) {
        try {
            // The listener is final so the anonymous callback can capture it; a null listener
            // would throw a NullPointerException as soon as the first callback fires.
            RCRCustomerService.getInstance().updateCustomer(token,userId, companyId, row, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodName, String result) throws JSONException, UnsupportedEncodingException {
                    // The response body is ignored, so a caller that needs the saved values must
                    // reload them itself.
                    listener.updateCustomerOnSuccess();
                }

                @Override
                public void onServiceError(String methodName, int errorCode, String errorMessage) {
                    // Only the message text reaches the listener; methodName and errorCode are
                    // dropped.
                    listener.onError(errorMessage);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // The exception is printed and the method returns normally, so the listener gets no
            // onError for this case.
            e.printStackTrace();
        }
    }

    //更新施工项目
    @Override
    public void updateProjectSupply(String token, String userId, String projectId, JSONObject row, final UpdateProjectSupplyListener listener) {
        try {
            // Same callback wiring as updateCustomer, aimed at the project supply service and
            // keyed by projectId instead of companyId.
            RProjectSupplyService.getInstance().updateProjectSupply(token, userId, projectId, row, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodName, String result) throws JSONException, UnsupportedEncodingException {
                    // As with customers, the result string is dropped and only the success notice
                    // is passed on.
                    listener.updateProjectSupplyOnSuccess();
                }

                @Override
                public void onServiceError(String methodName, int errorCode, String errorMessage) {
                    listener.onError(errorMessage);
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
