/*
 * Shows the address passed in the "address" extra and opens it in an external map app. With no
 * address, it shows a placeholder and disables the open button.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.rcommon.RUtils;

public class MapActivity extends MyBaseActivity {

    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        address = getIntent().getStringExtra("address");
        TextView tv_map_address = (TextView) findViewById(R.id.tv_map_address);
        tv_map_address.setText(RUtils.isEmpty(address) ? getString(R.string.no_address) : address);
        findViewById(R.id.btn_open_map).setEnabled(!RUtils.isEmpty(address));
    }

    public void openMap(View v) {
        // A geo URI with 0,0 and a q query asks the map app to search for the encoded address
        // text.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(getString(R.string.no_map_app));
        }
    }
}
