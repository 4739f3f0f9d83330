/*
 * Clickable text span that opens its stored URL in WebActivity: onClick parses the URL into a Uri,
 * sets it as the intent data and asks the activity given to the two-argument constructor to start
 * the screen. The setter replaces the URL that the next click opens.
 */
package com.cytenor.anterroom.communicate.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.cytenor.anterroom.find.activity.WebActivity;

public class MyURLSpan extends ClickableSpan {

    private String mUrl;
    Activity activity;

    public MyURLSpan(String url,Activity activity) {
        mUrl = url;
        this.activity = activity;

    }
    public MyURLSpan(String url) {
    }
    //点击拦截url将其加载到webviewActivity中去
    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, WebActivity.class);
        Uri uri = Uri.parse(mUrl);
        intent.setData(uri);
        activity.startActivity(intent);
    }


    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

}
