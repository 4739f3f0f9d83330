/*
 * Shows a contact who has not registered: the name, phone number and optional group come from a
 * "bundle" extra, and the group row and the two action buttons are hidden when their data is
 * missing. onCreate stores the phone number in a field that callPhone and inviteMember both read
 * later.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.rcommon.RUtils;

public class NoRegisterMemberActivity extends MyBaseActivity {

    /**
     * Set only in onCreate from the bundle, and read later by both button handlers.
     */
    private String mobilePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_register_member);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // These defaults keep the name empty and the group row hidden when no bundle was passed.
        String remarkName = "";
        GroupInfo groupInfo = null;
        if (bundle != null) {
            remarkName = bundle.getString("remarkName", "");
            mobilePhone = bundle.getString("mobilePhone", "");
            // The instanceof test also rejects null, so groupInfo stays null when the key is
            // absent or holds another type.
            if (bundle.getSerializable("subProjectInfo") instanceof GroupInfo) {
                groupInfo = (GroupInfo) bundle.getSerializable("subProjectInfo");
            }
        }
        ((TextView) findViewById(R.id.tv_no_register_name)).setText(remarkName);
        ((TextView) findViewById(R.id.tv_no_register_phone)).setText(mobilePhone);
        TextView tv_group = (TextView) findViewById(R.id.tv_no_register_group);
        if (groupInfo != null && !RUtils.isEmpty(groupInfo.getName())) {
            tv_group.setText(groupInfo.getName());
        } else {
            findViewById(R.id.llt_no_register_group).setVisibility(View.GONE);
        }
        // Without a number there is nothing to dial or invite, so both buttons are removed from
        // the layout.
        if (RUtils.isEmpty(mobilePhone)) {
            findViewById(R.id.btn_no_register_call).setVisibility(View.GONE);
            findViewById(R.id.btn_no_register_invite).setVisibility(View.GONE);
        }
    }

    public void callPhone(View v) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call
        // itself.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobilePhone)));
    }

    public void inviteMember(View v) {
        // InviteUsersActivity receives the number as "phoneNumber" and the marker "invite" under
        // "mHomePage".
        Intent intent = new Intent(this, InviteUsersActivity.class);
        intent.putExtra("phoneNumber", mobilePhone);
        intent.putExtra("mHomePage", "invite");
        startActivity(intent);
    }
}
