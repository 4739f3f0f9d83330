// Replaces AndBase's com.ab.http.AbStringHttpResponseListener for this app: receives the response body as text.
package com.ab.http;

public abstract class AbStringHttpResponseListener extends AbHttpResponseListener {

    public abstract void onSuccess(int statusCode, String content);
}
