/*
 * Base for remote service clients that post to a server and turn its JSON reply into callback
 * events. A subclass's URL is Constant.SERVICE_ROOT_PATH plus a service segment, which comes
 * either from setup(httpBase) or from the subclass's own class name, plus the method name passed
 * to execute. Both execute overloads wrap an RServiceCallback in a response listener. Code 0
 * yields the Data string, sometimes unwrapped to Rows, and any other Code yields the Error text.
 * Parse and network failures yield an error code with a message. All instances share one static
 * HTTP client, so a timeout set by one applies to the others.
 */
package com.cytenor.anterroom.rcommon;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.global.Constant;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RBaseService {
    private static final String TAG = RBaseService.class.getSimpleName();
    protected Context context = null;
    /**
     * Static, so every subclass instance shares one client, and each setup or execute call retimes
     * it for all of them.
     */
    private static AbHttpUtil httpUtil = null;
    /**
     * Base URL ending in '/'; execute appends the service method name to it.
     */
    public String mServerHost = "";

    /* Constructor */
    public RBaseService() {
        super();
        // context must be set before setup runs, because setup passes it to
        // AbHttpUtil.getInstance.
        context = (MyApplication) MyApplication.getInstance();
        setup();
    }

    public RBaseService(String httpBase) {
        super();
        context = (MyApplication) MyApplication.getInstance();
        // Same as the no-argument constructor, except that the service segment comes from httpBase
        // instead of the class name.
        setup(httpBase);
    }

    /* 使用指定的服务名设置服务地址 */
    public void setup(String httpBase) {
        httpUtil = AbHttpUtil.getInstance(context);
        httpUtil.setTimeout(10 * 1000);//默认超时10秒
        mServerHost = Constant.SERVICE_ROOT_PATH;
        // An empty httpBase leaves the host at the root path; otherwise "Foo" gives root + "Foo/".
        if(!httpBase.equals(""))
            mServerHost += httpBase +"/";
    }

    public void setup() {
        httpUtil = AbHttpUtil.getInstance(context);
        httpUtil.setTimeout(10 * 1000);//默认超时10秒
        setmServerHost();
    }

    /* 服务名取自类名去掉首字母 */
    public void setmServerHost(){
        // For com.cytenor.anterroom.rcommon.RFooService the simple name is RFooService, its first
        // character is dropped, and mServerHost becomes SERVICE_ROOT_PATH + "FooService/".
        String fullName = this.getClass().getName();
        int lastIndex = fullName.lastIndexOf('.');
        String simpleName = "";
        if (-1 != lastIndex){
            simpleName = fullName.substring(lastIndex+1);
        }

        // Requires the class to be in a package: with no '.' simpleName stays empty and
        // substring(1) throws StringIndexOutOfBoundsException.
        mServerHost = Constant.SERVICE_ROOT_PATH + simpleName.substring(1) + "/";
    }


    /* Implement execute to use http post
     */
    public void execute(final String serviceMethod, AbJsonParams paramData, final RServiceCallback mCallback) throws UnsupportedEncodingException {
        // Raises the shared client's timeout to 20 seconds, where it stays for every instance
        // until some setup call sets it back to 10.
        httpUtil.setTimeout(20*1000);
        // Recomputes the host from the class name on every call, so a segment given through
        // setup(httpBase) is replaced here; the form-params overload keeps it.
        setmServerHost();
        final String url = mServerHost + serviceMethod;

        // serviceMethod and mCallback are final so that this listener can capture them and report
        // which method each event belongs to.
        AbStringHttpResponseListener _responseListener = new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    //解析服务器返回的字符串
                    String sJson = content;
                    JSONObject json = new JSONObject(sJson);

                    // A missing or non-integer Code throws JSONException, which is reported
                    // through the catch below.
                    int code = json.getInt("Code");
                    if( code == 0 ) {
                        //服务调用成功，返回结果
                        String sData = json.getString("Data");

                        RUtils.JSON_TYPE json_type = RUtils.getJSONType(sData);
                        if (json_type == RUtils.JSON_TYPE.JSON_TYPE_OBJECT) {

                            JSONObject jsonData = new JSONObject(sData);
                            if (jsonData.has("Rows")) {
                                // Rows is unwrapped only when the object has Rows and EntityName
                                // but no ShareMode. {"EntityName":"X","Rows":[1,2]} hands "[1,2]"
                                // to the callback, while the same object with a ShareMode key is
                                // handed over whole.
                                if ( jsonData.has("EntityName") && !jsonData.has("ShareMode")) {
                                    sData = jsonData.getString("Rows");
                                }
                            }
                        }
                        // An encoding failure inside the callback becomes error -1 with an empty
                        // message. A JSONException thrown by the callback is not caught here and
                        // falls to the outer catch.
                        try {
                            mCallback.onServiceSuccess(serviceMethod, sData);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            mCallback.onServiceError(serviceMethod, -1, "");
                        }

                    }
                    else {
                        //服务返回错误信息
                        String errorInfo = json.getString("Error");
                        mCallback.onServiceError(serviceMethod, code, errorInfo);
                    }
                } catch (JSONException e) {
                    //Json解析失败
                    e.printStackTrace();
                    // Any parse failure, including one raised by onServiceSuccess, is reported as
                    // code -1 with the localized connect-fail text.
                    mCallback.onServiceError(serviceMethod, -1, MyApplication.getInstance().getString(R.string.connect_server_fail));
                }
            }
            @Override
            public void onStart() {
                mCallback.onServiceStart();
            }
            @Override
            public void onFinish() {
                mCallback.onFinish();
            }

            //服务器或网络异常
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Transport failures pass the HTTP status through, so callers get HTTP statuses
                // and server Code values on the same onServiceError channel.
                mCallback.onServiceError(serviceMethod, statusCode, error.getMessage());
            }

        };

        //发送POST请求
        Log.v(TAG+" post ", url + ":" + paramData.toString());
        httpUtil.postJson(url, paramData, _responseListener);
    }

    /* Implement execute to use http post
     */
    public void execute(final String serviceMethod, AbRequestParams paramData, final RServiceCallback mCallback) throws UnsupportedEncodingException {
        httpUtil.setTimeout(20*1000);
        // Uses mServerHost as it stands, so a host set through setup(httpBase) applies to this
        // overload.
        final String url = mServerHost + serviceMethod;

        AbStringHttpResponseListener _responseListener = new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    //解析服务器返回的字符串
                    String sJson = content;
                    JSONObject json = new JSONObject(sJson);

                    int code = json.getInt("Code");
                    //返回的json数据
                    String sData = json.getString("Data");
                    if( code == 0 ) {

                        RUtils.JSON_TYPE json_type = RUtils.getJSONType(sData);
                        if (json_type == RUtils.JSON_TYPE.JSON_TYPE_OBJECT) {
                            JSONObject jsonData = new JSONObject(sData);
                            // Here Rows is unwrapped whenever it exists, whatever EntityName or
                            // ShareMode hold.
                            if ((jsonData.has("Rows"))) {
                                sData = jsonData.getString("Rows");
                            }
                        }

                        try {
                            mCallback.onServiceSuccess(serviceMethod, sData);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            mCallback.onServiceError(serviceMethod, -1, "");
                        }

                    }
                    else {
                        //服务返回错误信息
                        String errorInfo = json.getString("Error");
                        mCallback.onServiceError(serviceMethod, code, errorInfo);
                    }
                } catch (JSONException e) {
                    //Json解析失败
                    e.printStackTrace();
                    mCallback.onServiceError(serviceMethod, -1, MyApplication.getInstance().getString(R.string.connect_server_fail));
                }
            }
            @Override
            public void onStart() {
                mCallback.onServiceStart();
            }
            @Override
            public void onFinish() {
                mCallback.onFinish();
            }

            //服务器或网络异常
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                mCallback.onServiceError(serviceMethod, statusCode, error.getMessage());
            }

        };

        //发送POST请求
        Log.v(TAG+" post ", url + ":" + paramData.toString());
        // Sends form parameters through post instead of the JSON body that postJson sends.
        httpUtil.post(url, paramData, _responseListener);
    }

    /**
     * Returns the label that PackageManager holds for this application's own package.
     */
    public String getApplicationName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = MyApplication.getInstance().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(MyApplication.getInstance().getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
        }
        String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }
}
