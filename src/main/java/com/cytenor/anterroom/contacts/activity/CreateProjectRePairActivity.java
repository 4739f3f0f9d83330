/*
 * Collects the fields for a new repair project and submits them through ModifyProjectPresenter.
 * Address, type and state are picked on other screens started with request codes 4, 6 and 13, and
 * onActivityResult stores their replies in fields that onSave reads later. The quote field rounds
 * itself to two decimals as the user types, and onSave rounds it again before building the JSON. A
 * successful create comes back through onCreateProjectSuccess, which notifies project-change
 * listeners and closes the screen.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.contacts.View.ModifyProjectView;
import com.cytenor.anterroom.contacts.presenter.ModifyProjectPresenter;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateProjectRePairActivity extends MyBaseActivity implements View.OnClickListener, ModifyProjectView {
    private MyEditText et_project_name;
    private TextView et_project_address;
    private MyEditText et_project_area;
    private MyEditText et_project_quote;
    private MyEditText et_project_street;
    private MyEditText et_project_zhuang;
    private MyEditText et_project_hu;
    private RelativeLayout rlt_project_address;
    private RelativeLayout rlt_project_type;
    private TextView project_type_value;
    private RelativeLayout rlt_project_state;
    private TextView project_state_value;
    /**
     * Starts empty, so onSave sends whatever type was last picked, or an empty string if none was.
     */
    private String ProjectType = "";
    /**
     * Holds the state picker's reply as a numeric string; while it is empty, onSave leaves "State"
     * out of the JSON.
     */
    private String ProjectState = "";

    /**
     * address, cityCode and cityName stay null until the address picker returns, and they are
     * passed back to that picker each time it opens.
     */
    private String address;
    private String cityCode;
    private String cityName;
    ModifyProjectPresenter modifyProjectPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_project_pair);
        // The presenter is built before any click can reach onSave, which uses it.
        modifyProjectPresenter = new ModifyProjectPresenter(this);

        setupView();
        setupClick();

    }


    private void setupView() {
        et_project_name = (MyEditText) findViewById(R.id.project_name);
        et_project_address = (TextView) findViewById(R.id.project_address);
        et_project_area = (MyEditText) findViewById(R.id.project_area);
        et_project_quote = (MyEditText) findViewById(R.id.project_quote);
        et_project_street = (MyEditText) findViewById(R.id.project_street);
        et_project_zhuang = (MyEditText) findViewById(R.id.project_zhuang);
        et_project_hu = (MyEditText) findViewById(R.id.project_hu);
        rlt_project_address = (RelativeLayout) findViewById(R.id.rlt_project_address);
        rlt_project_type = (RelativeLayout) findViewById(R.id.rlt_project_type);
        project_type_value = (TextView) findViewById(R.id.project_type_value);
        rlt_project_state = (RelativeLayout) findViewById(R.id.rlt_project_state);
        project_state_value = (TextView) findViewById(R.id.project_state_value);
        // Each MyEditText gets its own length limit: 30 for the name, 250 for the street and 50
        // for the rest.
        et_project_name.setTotalLength(30);
        et_project_area.setTotalLength(50);
        et_project_quote.setTotalLength(50);
        et_project_zhuang.setTotalLength(50);
        et_project_hu.setTotalLength(50);
        et_project_street.setTotalLength(250);
        et_project_name.setTextWatcher();
        et_project_area.setTextWatcher();
        et_project_quote.setTextWatcher();
        et_project_street.setTextWatcher();
        et_project_zhuang.setTextWatcher();
        et_project_hu.setTextWatcher();
    }

    private void setupClick() {
        rlt_project_address.setOnClickListener(this);
        rlt_project_type.setOnClickListener(this);
        rlt_project_state.setOnClickListener(this);
        // This watcher runs on the quote field in addition to the MyEditText watcher that
        // setupView installs.
        et_project_quote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Digits after the point are the length minus one minus the point's index. For
                    // example, with "12.345" that is 6 - 1 - 2 = 3, so the text is cut to index +
                    // 3 and becomes "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        // setText fires this watcher again, but the shortened text passes both
                        // checks, so it does not recurse further.
                        et_project_quote.setText(s);
                        et_project_quote.setSelection(s.length());
                    }
                }
                // A leading point gets a zero in front, so ".5" becomes "0.5". The cursor goes to
                // the old length + 1, which is the end of the new text.
                if (s.toString().startsWith(".")) {
                    et_project_quote.setText("0" + s);
                    et_project_quote.setSelection(s.length() + 1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // One Bundle is built per click and sent as the "bd" extra. The request code chosen here
        // selects the branch in onActivityResult.
        Bundle bd = new Bundle();
        switch (v.getId()) {
            case R.id.rlt_project_address: {
                Intent intent = new Intent(this, EditProjectAddressActivity.class);

                bd.putString("Address", address);
                bd.putString("CityName", cityName);
                bd.putString("CityCode", cityCode);
                intent.putExtra("bd", bd);
                startActivityForResult(intent, 4);
                break;
            }
            case R.id.rlt_project_type: {
                Intent intent = new Intent(this, ProjectStylePickerActivity.class);
                // The picker is told which key to return ("ProjectType") and gets the current
                // value so it can preselect it.
                bd.putString("keyname", "ProjectType");
                bd.putString("ProjectType", ProjectType);
                bd.putString("keydesc", getString(R.string.project_type_repair));
                intent.putExtra("bd", bd);
                startActivityForResult(intent, 6);
                break;
            }
            case R.id.rlt_project_state: {
                Intent intent = new Intent(this, ProjectStylePickerActivity.class);
                // The same picker is reused for state, with "State" as the key and request code
                // 13.
                bd.putString("keyname", "State");
                bd.putString("State", ProjectState);
                bd.putString("keydesc", getString(R.string.project_state));
                intent.putExtra("bd", bd);
                startActivityForResult(intent, 13);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing, because only RESULT_OK replies are read.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 4: {
                    cityCode = data.getStringExtra("CityCode");
                    cityName = data.getStringExtra("CityName");
                    address = data.getStringExtra("Address");
                    // Semicolons are removed from the city name before the street address is
                    // appended for display. The raw values are kept for onSave.
                    et_project_address.setText(cityName.replace(";", "") + address);

                    break;
                }
                case 6: {//项目类型
                    ProjectType = data.getStringExtra("ProjectType");
                    project_type_value.setText(ProjectType);
                    break;
                }
                case 13: {
                    ProjectState = data.getStringExtra("State");
                    String projectState = "";
                    for (Dictionary dictionary : GlobalData.getInstace().projectStates) {
                        // The reply must be a decimal integer string for parseInt. It is matched
                        // against the values in GlobalData.projectStates, and if nothing matches,
                        // the label is cleared.
                        if (Integer.parseInt(ProjectState) == dictionary.getValue()) {
                            projectState = dictionary.getName();
                            break;
                        }
                    }
                    project_state_value.setText(projectState);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Turns a string of style codes into names by replacing each dictionary value's digits with
     * its name, and returns "" for empty input.
     */
    private String getProjectStyle(String ProjectStyle) {
        if (RUtils.isEmpty(ProjectStyle)) {
            return "";
        }
        String name = ProjectStyle;
        // Walks the list from last to first, so later entries are replaced first. For example,
        // with entries 1→A and then 12→B, "12" becomes "B" rather than "A2".
        for (int i = GlobalData.getInstace().projectStyles.size() - 1; i >= 0; i--) {
            Dictionary dictionary = GlobalData.getInstace().projectStyles.get(i);
            name = name.replace("" + dictionary.getValue(), dictionary.getName());
        }
        return name;
    }

    /**
     * Linear lookup in GlobalData.projectModels; returns "" when no entry has that value.
     */
    private String getProjectModel(int ProjectMode) {
        for (Dictionary dictionary : GlobalData.getInstace().projectModels) {
            if (ProjectMode == dictionary.getValue()) {
                return dictionary.getName();
            }
        }
        return "";
    }

    /**
     * Same lookup against GlobalData.projectTypes.
     */
    private String getProjectType(int ProjectType) {
        for (Dictionary dictionary : GlobalData.getInstace().projectTypes) {
            if (ProjectType == dictionary.getValue()) {
                return dictionary.getName();
            }
        }
        return "";
    }

    public void onSave(View view) {
        hideMsgIputKeyboard();
        String project_name = et_project_name.getText().toString().trim();
        String quote = et_project_quote.getText().toString().trim();
        // An empty quote becomes 0. Otherwise the text must parse as a double, and it is formatted
        // with Locale.US so the decimal separator is a point on any device. For example, "3.456"
        // becomes "3.46", which parses to 3.46.
        double d = 0;
        if (RUtils.isEmpty(quote)) {
            quote = "0";
            d = Double.parseDouble(quote);
        } else {
            Double dd = Double.valueOf(quote);
            quote = String.format(Locale.US, "%.2f", dd);
            d = Double.parseDouble(quote);
        }
        // A blank name only shows a toast, and nothing is sent.
        if (project_name.length() == 0) {
            showToast(getString(R.string.please_entry_project_name));
        } else {
            ArrayList<String> users = new ArrayList<>();
            // The member list holds only the current user's TX id.
            users.add(GlobalData.getInstace().user.getTXUserId());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Name", project_name);
                int zhuang = 0;
                int hu = 0;
                // Empty or blank unit and building counts are sent as 0. Non-empty text must be a
                // valid int.
                if (!RUtils.isEmpty(et_project_hu.getText().toString().trim())) {
                    hu = Integer.parseInt(et_project_hu.getText().toString().trim());
                }
                jsonObject.put("IntFiled2", hu);
                if (!RUtils.isEmpty(et_project_zhuang.getText().toString().trim())) {
                    zhuang = Integer.parseInt(et_project_zhuang.getText().toString().trim());
                }
                jsonObject.put("IntFiled1", zhuang);
                jsonObject.put("TextField1", et_project_street.getText().toString().trim());
                jsonObject.put("CityCode", cityCode);
                jsonObject.put("Address", address);
                jsonObject.put("ProjectArea", et_project_area.getText().toString().trim());
                jsonObject.put("Quote", d);
                jsonObject.put("ProjectType", ProjectType);
                if (!RUtils.isEmpty(ProjectState)) {
                    jsonObject.put("State", Integer.parseInt(ProjectState));
                }
                // The presenter reports back through the ModifyProjectView callbacks below.
                modifyProjectPresenter.createProject(users, project_name, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onModifyProjectSuccess() {

    }

    @Override
    public void onCreateProjectSuccess() {
        // Listeners are notified before finish() so that screens listening for project changes can
        // refresh.
        GlobalHelper.getInstance().executeProjectChangeListener();
        finish();
    }

    @Override
    public void onModifyProjectSuperAdminSuccess() {

    }
}
