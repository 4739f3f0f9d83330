/*
 * Reuses the permission list adapter it extends, changing only the row layout it inflates to the
 * black-list layout.
 */
package com.cytenor.anterroom.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cytenor.anterroom.R;

public class PermissionBlackAdapter extends PermissionWhiteAdapter {


    public PermissionBlackAdapter(Context context) {
        super(context);
    }

    @Override
    public View setConvertView() {
        return LayoutInflater.from(context).inflate(R.layout.permission_black_list, null);
    }

}
