/*
 * Receives results sent back through the WX SDK. onCreate builds an IWXAPI and hands the launching
 * Intent to handleIntent with this activity as the handler. onResp turns the response's error code
 * into a toast message and then closes the activity.
 */
package com.cytenor.anterroom.owner.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        api = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID",false);

        // Dispatches the request or response carried by the launching Intent to onReq or onResp.
        api.handleIntent(getIntent(), this);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        int result = 0;

        // Success, user cancel and auth denial each get their own message string; any other code
        // uses the unknown message.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }

        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        // The activity sets no layout of its own and closes right after the toast.
        finish();
    }
}
