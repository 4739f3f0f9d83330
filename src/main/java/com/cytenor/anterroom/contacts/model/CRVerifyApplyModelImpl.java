/*
 * Forwards a verification application to RCRVerifyApplyService with every argument in the same
 * order, and maps the service callback onto a BaseListener: start, success, error message and
 * finish. The reply content is never read, so success only means the service reported no error.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.common.service.corporation.RCRVerifyApplyService;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class CRVerifyApplyModelImpl implements CRVerifyApplyModel {

    @Override
    public void sendVerifyApply(String mtoken, String muserid, int applyType,String senderCompanyId,
                                        String senderUserId,String receiverCompanyId,String receiverUserId,
                                        String message,
                                        final BaseListener listener) {
        try {
            // applyType and the id strings are passed through without checks in this class.
            RCRVerifyApplyService.getInstance().sendVerifyApple(mtoken, muserid, applyType,senderCompanyId,
                    senderUserId,receiverCompanyId,receiverUserId,message,
                    new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            listener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                            listener.onSuccess();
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
            // Only UnsupportedEncodingException is caught here; it is printed and the listener
            // gets no error for it.
            e.printStackTrace();
        }
    }

}
