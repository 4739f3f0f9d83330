/*
 * Displays the activity_select_phone_from_mobile_phone layout and nothing more: no views are
 * looked up, no data is loaded, and no clicks are handled.
 */
package com.cytenor.anterroom.contacts.activity;

import android.os.Bundle;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;

public class SelectPhoneFromMobilePhoneActivity extends MyBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_phone_from_mobile_phone);
    }
}
