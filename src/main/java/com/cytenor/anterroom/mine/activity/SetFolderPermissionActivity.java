/*
 * Lets the user pick read and/or write permission as two checkable list rows and returns the
 * choice as one integer share mode. The caller's "Share_mode" extra pre-checks the rows. Clicks
 * keep write dependent on read. onSave turns the checked rows back into a mode and returns it
 * under the same key with RESULT_OK.
 */
package com.cytenor.anterroom.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;

public class SetFolderPermissionActivity extends MyBaseActivity
{
    private ListView lv_permissions;
    private String[] permissions;
    /**
     * Mode encoding used by setupData and onSave: 0 nothing checked, 1 read only (row 0), 2 read
     * and write (rows 0 and 1).
     */
    private int share_mode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_folder_permission);
        // Order matters: setupIntent must run before setupData, which reads share_mode, and
        // setupView must run before setupData and setupClick, which both use lv_permissions.
        setupIntent();
        setupView();
        setupData();
        setupClick();
    }

    private void setupClick()
    {
        lv_permissions.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Write permission implies read permission
                if (position == 1 && lv_permissions.getCheckedItemPositions().get(1))
                {
                    lv_permissions.setItemChecked(0, true);
                }

                // Removing read permission also removes write permission
                if (position == 0 && !lv_permissions.getCheckedItemPositions().get(0))
                {
                    lv_permissions.setItemChecked(1, false);
                }
            }
        });
    }

    private void setupIntent()
    {
        share_mode = getIntent().getIntExtra("Share_mode", 0);
    }

    private void setupView()
    {
        lv_permissions = (ListView) findViewById(R.id.lv_permissions);

        ViewStub viewStub = new ViewStub(this);
        lv_permissions.addFooterView(viewStub);
        permissions = new String[]{getString(R.string.read_permission), getString(R.string.write_permission)};

        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.role_item, permissions);
        lv_permissions.setAdapter(arrayAdapter);
    }

    private void setupData()
    {
        if(share_mode == 1)
        {
            lv_permissions.setItemChecked(0, true);
        }
        else if (share_mode == 2 )
        {
            lv_permissions.setItemChecked(0, true);
            lv_permissions.setItemChecked(1, true);
        }
    }

    public void onSave(View view)
    {
        share_mode = 0;
        // The checks run in row order, so write overrides read: read alone gives 1 and both rows
        // give 2; write alone can't be reached through clicks, because checking write also checks
        // read.
        if(lv_permissions.getCheckedItemPositions().get(0))
        {
            share_mode = 1;
        }
        if(lv_permissions.getCheckedItemPositions().get(1))
        {
            share_mode = 2;
        }

        // The caller reads this back in onActivityResult under "Share_mode"; a back press skips
        // this and sets no result.
        Intent returnData = new Intent();
        returnData.putExtra("Share_mode", share_mode);
        setResult(RESULT_OK, returnData);
        finish();
    }
}
