// Replaces AndBase's com.ab.activity.AbActivity for this app: the support FragmentActivity every screen builds on, without a title bar.
package com.ab.activity;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

public abstract class AbActivity extends FragmentActivity {
    public Application abApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        abApplication = getApplication();
    }

    public void back(View v) {
        finish();
    }
}
