/*
 * Lets a user choose roles from GlobalData.userRoles and saves them as semicolon-separated role
 * values. With "setotherrole" true, the list is single-choice and the save button is hidden. In
 * that mode a tap saves at once and returns the new ids as the "roleids" result; otherwise the
 * save button calls onSave. A changed selection goes through ModifyUserInfoPresenter, and
 * modifyOnSuccess then stores it in the profile, reloads GlobalData's user and closes.
 */
package com.cytenor.anterroom.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.UserProfileManager;
import com.cytenor.anterroom.mine.presenter.ModifyUserInfoPresenter;
import com.cytenor.anterroom.mine.view.MyDetailView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleSettingActivity extends MyBaseActivity implements MyDetailView {
    private ListView list_role;
    private String[] roles;
    private Button btn_save;
    private String userRoleId;
    private ModifyUserInfoPresenter modifyUserInfoPresenter;
    private boolean setotherrole;
    public ArrayList<Dictionary> userRoles;
    /**
     * Set by onSave and read again in modifyOnSuccess, which saves this value and returns it as
     * the result.
     */
    String newRoleIds = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_setting);
        setotherrole = getIntent().getBooleanExtra("setotherrole",false);
        userRoleId = getIntent().getStringExtra("roleids");
        modifyUserInfoPresenter = new ModifyUserInfoPresenter(this);
        setupView();
        setupClick();
    }

    private void setupClick() {
        if(setotherrole){
            list_role.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The single-choice list has already checked the tapped row, so onSave reads
                    // the choice from there; the view argument is unused.
                    onSave(null);
                }
            });
        }

    }

    private void setupView() {
        btn_save = (Button) findViewById(R.id.btn_save);
        list_role = (ListView) findViewById(R.id.list_role);
        list_role.addFooterView(new ViewStub(this));
        ArrayList<String> rolelist = new ArrayList<>();
        if(setotherrole){
            btn_save.setVisibility(View.GONE);
            userRoles = new ArrayList<>();
            list_role.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            userRoles = GlobalData.getInstace().userRoles;
        }else {
            btn_save.setVisibility(View.VISIBLE);
            userRoles = GlobalData.getInstace().userRoles;
        }


        // List rows follow userRoles order, which onSave relies on to map a checked index back to
        // its role value.
        for (Dictionary dictionary : userRoles) {
            rolelist.add(dictionary.getName());
        }

        roles = rolelist.toArray(new String[0]);

        list_role.setAdapter(new ArrayAdapter(this, R.layout.role_item, roles));
        // In both modes userRoleId is replaced by the current user's role ids, so the "roleids"
        // extra read in onCreate is not what the checks and the change test use.
        if(!setotherrole){
            this.userRoleId = GlobalData.getInstace().user.getRoleIds();
        }else {
            this.userRoleId = GlobalData.getInstace().user.getRoleIds();
            list_role.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }
        if(RUtils.isEmpty(userRoleId)){
            userRoleId = "";
        }
        // Stored ids look like "2;5"; each is parsed and every role with that value has its row
        // checked, e.g. role values [1, 2, 5] check rows 1 and 2.
        if(!RUtils.isEmpty(userRoleId)){
            String[] splits = userRoleId.split(";");
            for(String s: splits) {
                for(int j=0; j<userRoles.size(); j++){
                    if(Integer.parseInt(s)== userRoles.get(j).getValue()){
                        list_role.setItemChecked(j, true);
                    }
                }
            }
        }
    }

    @Override
    public void modifyOnSuccess() {

        // The profile is written before it is read back, so the reloaded user carries the new
        // RoleIds.
        UserProfileManager.getInstance().saveData("RoleIds", newRoleIds);
        UserInfo userinfo = UserProfileManager.getInstance().getUserInfoFromProfile();
        GlobalData.getInstace().user = userinfo;
        if(setotherrole){
            Intent intent = new Intent();
            intent.putExtra("roleids", newRoleIds);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void OnUploadFaceImageSuccess(String fileUri) {

    }

    public void onSave(View view) {
        newRoleIds = "";
        // Checked values are joined with ";" and the trailing one is cut off: rows holding 2 and 5
        // give "2;5;", then "2;5"; with nothing checked the result is "".
        for (int i = 0; i < roles.length; i++) {
            if (list_role.isItemChecked(i)) {
                newRoleIds += userRoles.get(i).getValue() + ";";
            }
        }
        if(!newRoleIds.equals("")) {
            newRoleIds = newRoleIds.substring(0, newRoleIds.length() - 1);
        }
        // An unchanged selection just closes the screen without sending a request.
        if(!newRoleIds.equals(userRoleId)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("RoleIds", newRoleIds);
                jsonObject.put("Id", GlobalData.getInstace().user.getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            modifyUserInfoPresenter.modifyUserInfo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), jsonObject);
        }else{
            finish();
        }
    }

    @Override
    public void back(View view) {
        finish();
    }
}
