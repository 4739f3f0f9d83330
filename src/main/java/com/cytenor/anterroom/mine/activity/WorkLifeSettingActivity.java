/*
 * Lets the user pick their working life from the dictionary entries in GlobalData.workLifes and
 * saves it. setupView lists the entry names and checks the row whose value equals the user's
 * current working life. Tapping any row calls onSave, which sends the chosen value through
 * ModifyUserInfoPresenter. On modifyOnSuccess the value goes into the local profile, GlobalData's
 * user is reloaded from that profile, and the screen closes.
 */
package com.cytenor.anterroom.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.UserProfileManager;
import com.cytenor.anterroom.mine.presenter.ModifyUserInfoPresenter;
import com.cytenor.anterroom.mine.view.MyDetailView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkLifeSettingActivity extends MyBaseActivity implements MyDetailView
{
    private String[] wrok_lifes;
    private ListView list__wrok_life;
    /**
     * Holds a dictionary value, not a list position; it is compared against each entry's
     * getValue().
     */
    private int user_wrok_lifeId;
    private ModifyUserInfoPresenter modifyUserInfoPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_life);
        modifyUserInfoPresenter=new ModifyUserInfoPresenter(this);
        setupView();
        setupClick();
    }
    private void setupClick()
    {
        list__wrok_life.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Any tap saves at once; null is passed because onSave never uses its view.
                onSave(null);
            }
        });
    }
    private void setupView()
    {
        list__wrok_life = (ListView) findViewById(R.id.list_work_life);

        ArrayList<String> wrok_lifelist = new ArrayList<>();
        for(Dictionary workLife : GlobalData.getInstace().workLifes)
        {
            wrok_lifelist.add(workLife.getName());
        }
        // Row i shows workLifes.get(i), so the checked list position indexes straight into
        // workLifes, both when sending and when storing.
        wrok_lifes = wrok_lifelist.toArray(new String[0]);

        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.role_item, wrok_lifes);
        list__wrok_life.setAdapter(arrayAdapter);

        user_wrok_lifeId = GlobalData.getInstace().user.getWorkingLife();
        // If no entry matches the user's value, no row starts checked.
        for(int i = 0; i < GlobalData.getInstace().workLifes.size(); i++)
        {
            if(user_wrok_lifeId == GlobalData.getInstace().workLifes.get(i).getValue())
            {
                list__wrok_life.setItemChecked(i, true);
            }
        }
    }

    @Override
    public void modifyOnSuccess()
    {
        // The checked position is read again here, and the profile is written before the user is
        // reloaded from it, so GlobalData's user picks up the new working life.
        UserProfileManager.getInstance().saveData("WorkingLife",GlobalData.getInstace().workLifes.get(list__wrok_life.getCheckedItemPosition()).getValue());
        UserInfo userinfo = UserProfileManager.getInstance().getUserInfoFromProfile();
        GlobalData.getInstace().user = userinfo;
        finish();
    }

    @Override
    public void OnUploadFaceImageSuccess(String fileUri)
    {

    }

    public void onSave(View view)
    {
        // getCheckedItemPosition returns -1 (ListView.INVALID_POSITION) when nothing is checked;
        // in that case the screen closes without a request.
        if(list__wrok_life.getCheckedItemPosition()>-1)
        {
            JSONObject jsonObject = new JSONObject();
            // The body carries the chosen "WorkingLife" value and the user's "Id". A JSONException
            // is only printed, and the request is still sent with whatever fields were put.
            try
            {
                jsonObject.put("WorkingLife",GlobalData.getInstace().workLifes.get(list__wrok_life.getCheckedItemPosition()).getValue());
                jsonObject.put("Id",GlobalData.getInstace().user.getId());
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            modifyUserInfoPresenter.modifyUserInfo(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),jsonObject);
        }
        else
        {
            finish();
        }
    }

    @Override
    public void back(View view)
    {
        finish();
    }
}
