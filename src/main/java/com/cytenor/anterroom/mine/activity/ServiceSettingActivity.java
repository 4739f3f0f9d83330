/*
 * Edits the root and socket service addresses kept in SharedPreferences under "SERVICE_ROOT_PATH"
 * and "SERVICE_SOCKET_PATH". The Constant defaults are shown when nothing is saved. Saving stores
 * both fields, shows a restart notice and, one second later, relaunches the app's launch activity
 * and calls MyApplication's exit.
 */
package com.cytenor.anterroom.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;

public class ServiceSettingActivity extends MyBaseActivity {
    EditText debug_root,debug_socket;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Added to the application-wide activityList before super.onCreate runs.
        MyApplication.activityList.add(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_setting);
        setupView();
    }

    private void setupView() {
        debug_root = (EditText) findViewById(R.id.debug_root);
        debug_socket = (EditText) findViewById(R.id.debug_socket);
        // The second argument is the fallback returned when the key has never been saved.
        String rootService = (String)SharedPreferencesHelper.getInstance().getData("SERVICE_ROOT_PATH",Constant.SERVICE_ROOT_PATH);
        String socketService = (String)SharedPreferencesHelper.getInstance().getData("SERVICE_SOCKET_PATH",Constant.SERVICE_SOCKET_PATH);
        debug_root.setText(rootService);
        debug_socket.setText(socketService);

    }

    public void onSave(View view) {
        SharedPreferencesHelper.getInstance().saveData("SERVICE_ROOT_PATH",debug_root.getText().toString());
        SharedPreferencesHelper.getInstance().saveData("SERVICE_SOCKET_PATH",debug_socket.getText().toString());
        hideMsgIputKeyboard();
        Toast.makeText(this, R.string.restart_effective,Toast.LENGTH_SHORT).show();
        // After 1000 ms the launch activity is started with CLEAR_TOP and then exit is called; by
        // then both values are already written to SharedPreferences.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = getPackageManager()
                        .getLaunchIntentForPackage(getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                MyApplication.getInstance().exit();
            }
        },1000);
    }
}
