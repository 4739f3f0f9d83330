/*
 * Collects the fields for a new project and sends them to ModifyProjectPresenter.createProject.
 * Typed fields are MyEditText inputs, and the price input is cut to two decimals as the user
 * types. Address, style, type and mode come back from picker activities through onActivityResult,
 * matched by request codes 4, 5, 6 and 8. Each of the three dates is held in its own Calendar, set
 * by its own DatePickerDialog listener. onSave reads all of this state into a JSONObject, and the
 * presenter's onCreateProjectSuccess callback notifies project listeners and closes the screen.
 */
package com.cytenor.anterroom.contacts.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.View.ModifyProjectView;
import com.cytenor.anterroom.contacts.presenter.ModifyProjectPresenter;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateProjectActivity extends MyBaseActivity implements View.OnClickListener, ModifyProjectView {

    private MyEditText et_project_code;
    private MyEditText et_project_name;
    private TextView et_project_address;
    private MyEditText et_project_area;
    private MyEditText et_project_price;
    private MyEditText et_project_owner;
    private MyEditText et_project_brief_introduction;

    private RelativeLayout rlt_project_address;
    private RelativeLayout rlt_project_style;
    private RelativeLayout rlt_project_type;
    private RelativeLayout rlt_project_mode;
    private RelativeLayout rlt_project_guaranteeenddate;
    private RelativeLayout rlt_project_start_date;
    private RelativeLayout rlt_project_completion_date;

    private TextView project_style_value;
    private TextView project_type_value;
    private TextView project_mode_value;
    private TextView project_guaranteeenddate_value;
    private TextView project_start_date_value;
    private TextView project_completion_date_value;

    /**
     * Picker state is sent back to the pickers as the current choice and written into the JSON on
     * save; ProjectType and ProjectStyle start as empty strings, and ProjectMode starts at 0.
     */
    private String ProjectType = "";
    private int ProjectMode = 0;
    private String ProjectStyle = "";
    /**
     * City and address are set only by the address editor's result (request code 4); until then
     * they are null and are written to the JSON as such.
     */
    private String cityCode;
    private String cityName;
    private String address;
    ModifyProjectPresenter modifyProjectPresenter;

    /**
     * Each date picker owns one Calendar: calendar holds the guarantee end date, calendar1 the
     * start date and calendar2 the completion date. The listeners set only year, month and day, so
     * the time of day stays whatever it was when the activity was created, and that time is part
     * of the millis sent on save.
     */
    Calendar calendar = Calendar.getInstance();
    Calendar calendar1 = Calendar.getInstance();
    Calendar calendar2 = Calendar.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_project);

        modifyProjectPresenter = new ModifyProjectPresenter(this);
        setupView();
        setupClick();
    }

    private void setupView(){
        et_project_code = (MyEditText)findViewById(R.id.project_code);
        et_project_name = (MyEditText)findViewById(R.id.project_name);
        et_project_address = (TextView)findViewById(R.id.project_address);
        et_project_area = (MyEditText)findViewById(R.id.project_area);
        et_project_price = (MyEditText)findViewById(R.id.project_price);
        et_project_owner = (MyEditText)findViewById(R.id.project_owner);
        et_project_brief_introduction = (MyEditText)findViewById(R.id.project_brief_introduction);

        rlt_project_address = (RelativeLayout)findViewById(R.id.rlt_project_address);
        rlt_project_style = (RelativeLayout)findViewById(R.id.rlt_project_style);
        rlt_project_type = (RelativeLayout)findViewById(R.id.rlt_project_type);
        rlt_project_mode = (RelativeLayout)findViewById(R.id.rlt_project_mode);
        rlt_project_guaranteeenddate = (RelativeLayout)findViewById(R.id.rlt_project_guaranteeenddate);
        rlt_project_start_date = (RelativeLayout)findViewById(R.id.rlt_project_start_date);
        rlt_project_completion_date = (RelativeLayout)findViewById(R.id.rlt_project_completion_date);

        project_style_value = (TextView)findViewById(R.id.project_style_value);
        project_type_value = (TextView)findViewById(R.id.project_type_value);
        project_mode_value = (TextView)findViewById(R.id.project_mode_value);
        project_guaranteeenddate_value = (TextView)findViewById(R.id.project_guaranteeenddate_value);
        project_start_date_value = (TextView)findViewById(R.id.project_start_date_value);
        project_completion_date_value = (TextView)findViewById(R.id.project_completion_date_value);

        // The price field gets a length limit here but no setTextWatcher call; its input rules
        // come from the TextWatcher added in setupClick.
        et_project_code.setTotalLength(250);
        et_project_name.setTotalLength(30);
        et_project_area.setTotalLength(50);
        et_project_price.setTotalLength(50);
        et_project_owner.setTotalLength(250);
        et_project_brief_introduction.setTotalLength(250);

        et_project_code.setTextWatcher();
        et_project_name.setTextWatcher();
        et_project_area.setTextWatcher();
        et_project_owner.setTextWatcher();
        et_project_brief_introduction.setTextWatcher();
    }

    private void setupClick(){
        rlt_project_address.setOnClickListener(this);
        rlt_project_style.setOnClickListener(this);
        rlt_project_type.setOnClickListener(this);
        rlt_project_mode.setOnClickListener(this);
        rlt_project_guaranteeenddate.setOnClickListener(this);
        rlt_project_start_date.setOnClickListener(this);
        rlt_project_completion_date.setOnClickListener(this);

        et_project_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two digits after the decimal point. For example, "12.345" has
                // length 6 and the dot at index 2, so 6-1-2 = 3 > 2 and the text becomes
                // subSequence(0, 5) = "12.34". setText fires this callback again, but the new text
                // passes the check.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        et_project_price.setText(s);
                        et_project_price.setSelection(s.length());
                    }
                }
                // Runs after the truncation and uses the possibly shortened s. A leading dot gets
                // a zero in front, so ".5" becomes "0.5" and the cursor goes to index 3 at the
                // end. This also means a lone "." becomes "0.", which Double.valueOf in onSave can
                // parse.
                if (s.toString().startsWith(".")) {
                    et_project_price.setText("0" + s);
                    et_project_price.setSelection(s.length() + 1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    @Override
    public void onClick(View v) {
        // A fresh Bundle is built for each click. The picker request codes (4 address, 5 style, 6
        // type, 8 mode) must match the cases in onActivityResult.
        Bundle bd = new Bundle();
        switch (v.getId()) {
            case R.id.rlt_project_address:
                Intent intent = new Intent(this, EditProjectAddressActivity.class);
                bd.putString("Address",address);
                bd.putString("CityName",cityName);
                bd.putString("CityCode",cityCode);
                intent.putExtra("bd",bd);
                startActivityForResult(intent, 4);
                break;
            case R.id.rlt_project_style:
                intent = new Intent(this, ProjectStylePickerActivity.class);
                // One picker activity serves style, type and mode. keyname tells it which value to
                // edit and also which extra the current value is stored under, so the keyname and
                // the following key must stay the same string.
                bd.putString("keyname", "ProjectStyle");
                bd.putString("ProjectStyle", ProjectStyle);
                bd.putString("keydesc", getString(R.string.project_style));
                intent.putExtra("bd", bd);
                startActivityForResult(intent, 5);
                break;
            case R.id.rlt_project_type:
                intent = new Intent(this, ProjectStylePickerActivity.class);
                bd.putString("keyname", "ProjectType");
                bd.putString("ProjectType", ProjectType);
                bd.putString("keydesc", getString(R.string.project_type));
                intent.putExtra("bd", bd);
                startActivityForResult(intent, 6);
                break;
            case R.id.rlt_project_mode:
                intent = new Intent(this, ProjectStylePickerActivity.class);
                bd.putString("keyname", "ProjectMode");
                // Mode is an int here but travels as a string; onActivityResult parses it back
                // with Integer.parseInt.
                bd.putString("ProjectMode", ProjectMode + "");
                bd.putString("keydesc", getString(R.string.project_mode));
                intent.putExtra("bd", bd);
                startActivityForResult(intent, 8);
                break;
            case R.id.rlt_project_start_date:
                showStartDateCalendar();
                break;
            case R.id.rlt_project_completion_date:
                showCompletionDateCalendar();
                break;
            case R.id.rlt_project_guaranteeenddate:
                Calendar c = Calendar.getInstance();
                // Opens on today's date until a date has been picked; after that it reopens on the
                // date stored in calendar.
                if(RUtils.isEmpty(project_guaranteeenddate_value.getText().toString())){
                    new DatePickerDialog(this, listener,
                            c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                }
                else{
                    new DatePickerDialog(this, listener,
                            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Writes the picked date into calendar and shows it in the label. onSave sends calendar's
     * millis, not the label text, and uses the label only to decide whether a date was set.
     */
    private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            //保存设置的时间
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            project_guaranteeenddate_value.setText(Utils.secondToDate(calendar.getTimeInMillis()));
        }
    };

    /**
     * Same pattern as the guarantee date, but uses calendar1 and startDateListener.
     */
    private void showStartDateCalendar(){
        Calendar c = Calendar.getInstance();
        if(RUtils.isEmpty(project_start_date_value.getText().toString())){
            new DatePickerDialog(this, startDateListener,
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        }
        else{
            new DatePickerDialog(this, startDateListener,
                    calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH), calendar1.get(Calendar.DAY_OF_MONTH)).show();
        }

    }

    private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            //保存设置的时间
            calendar1.set(Calendar.YEAR, year);
            calendar1.set(Calendar.MONTH, monthOfYear);
            calendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            project_start_date_value.setText(Utils.secondToDate(calendar1.getTimeInMillis()));
        }
    };

    /**
     * Same pattern, but uses calendar2 and completionDateListener.
     */
    private void showCompletionDateCalendar(){
        Calendar c = Calendar.getInstance();
        if(RUtils.isEmpty(project_completion_date_value.getText().toString())){
            new DatePickerDialog(this, completionDateListener,
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        }
        else{
            new DatePickerDialog(this, completionDateListener,
                    calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH), calendar2.get(Calendar.DAY_OF_MONTH)).show();
        }

    }
    private DatePickerDialog.OnDateSetListener completionDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            //保存设置的时间
            calendar2.set(Calendar.YEAR, year);
            calendar2.set(Calendar.MONTH, monthOfYear);
            calendar2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            project_completion_date_value.setText(Utils.secondToDate(calendar2.getTimeInMillis()));
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers leave all state unchanged, because only RESULT_OK is handled.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 4:
                    cityCode = data.getStringExtra("CityCode");
                    cityName = data.getStringExtra("CityName");
                    address = data.getStringExtra("Address");
                    // Semicolons are removed from the city name before the street address is
                    // appended; for example, cityName "A;B" with address "X" shows "ABX".
                    et_project_address.setText((cityName.replace(";","") + address));
                    break;
                case 5:
                    String modifyValue = data.getStringExtra("ProjectStyle");
                    ProjectStyle = modifyValue;
                    project_style_value.setText(ProjectStyle);
                    break;
                case 6:
                    modifyValue = data.getStringExtra("ProjectType");
                    ProjectType = modifyValue;
                    project_type_value.setText(ProjectType);
                    break;
                case 8:
                    modifyValue = data.getStringExtra("ProjectMode");
                    // Integer.parseInt throws NumberFormatException if the returned extra is not
                    // an integer string. The label shows the dictionary name for the mode, or an
                    // empty string if no entry matches.
                    ProjectMode = Integer.parseInt(modifyValue);
                    project_mode_value.setText(getProjectModel(ProjectMode));
                    break;

            }
        }
    }

    /**
     * Replaces each style value's string form in projectStyles with its name. The loop walks the
     * list from the last entry to the first, so when the list is ordered by rising value, a value
     * such as 12 is replaced before 1 could replace its first digit.
     */
    private String getProjectStyle(String projectStyle) {
        if (RUtils.isEmpty(projectStyle)) {
            return "";
        }
        String style = projectStyle;
        for (int i = GlobalData.getInstace().projectStyles.size() - 1; i >= 0; i--) {
            Dictionary dictionary = GlobalData.getInstace().projectStyles.get(i);
            style = style.replace(dictionary.getValue() + "", dictionary.getName());
        }
        return style;
    }

    /**
     * Linear search of projectModels by value; returns the first matching name, or "" when nothing
     * matches.
     */
    private String getProjectModel(int projectMode) {
        for (Dictionary dictionary : GlobalData.getInstace().projectModels)
            if (projectMode == dictionary.getValue()) {
                return dictionary.getName();
            }
        return "";
    }

    /**
     * Same lookup as getProjectModel, against projectTypes.
     */
    private String getProjectType(int projectType) {
        for (Dictionary dictionary : GlobalData.getInstace().projectTypes)
            if (projectType == dictionary.getValue()) {
                return dictionary.getName();
            }
        return "";
    }

    public void onSave(View view){
        hideMsgIputKeyboard();
        String project_code = et_project_code.getText().toString().trim();
        String project_name = et_project_name.getText().toString().trim();
        String project_guaranteeenddate = project_guaranteeenddate_value.getText().toString().trim();
        String project_start_date = project_start_date_value.getText().toString().trim();
        String project_completion_date = project_completion_date_value.getText().toString().trim();

        String price = et_project_price.getText().toString().trim();  //报价
        // The price is rounded to two decimals by formatting with Locale.US, so the separator is
        // always "." and parseDouble can read it; for example, "7.5" becomes "7.50" and then 7.5.
        // An empty field sends 0.
        double project_price = 0;
        if(RUtils.isEmpty(price)){
            project_price = 0;
        }else{
            Double aDouble = Double.valueOf(price);
            String result = String.format(Locale.US, "%.2f", aDouble);
            project_price = Double.parseDouble(result);
        }

        // The name is the only required field, and it is checked only after the price has been
        // parsed.
        if(project_name.length() == 0){
            showToast(getString(R.string.please_entry_project_name));
            return;
        }

        // The member list sent with the new project holds only the current user's TX user id.
        ArrayList<String> users = new ArrayList<>();
        users.add(GlobalData.getInstace().user.getTXUserId());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Name",project_name);
            jsonObject.put("Code",project_code);
            jsonObject.put("CityCode",cityCode);
            jsonObject.put("Address",address);
            jsonObject.put("ProjectArea",et_project_area.getText().toString().trim());
            jsonObject.put("Quote",project_price);
            jsonObject.put("Owner",et_project_owner.getText().toString().trim());
            jsonObject.put("Introduction",et_project_brief_introduction.getText().toString().trim());
            jsonObject.put("ProjectMode",ProjectMode);
            jsonObject.put("ProjectStyle",ProjectStyle);
            jsonObject.put("ProjectType",ProjectType);
            // Each date is included only when its label is non-empty. The value is the "@Date@"
            // prefix followed by the matching Calendar's epoch millis.
            if(!RUtils.isEmpty(project_guaranteeenddate))
                jsonObject.put("GuaranteeEndDate","@Date@" + calendar.getTimeInMillis());
            if(!RUtils.isEmpty(project_start_date))
                jsonObject.put("StartDate","@Date@" + calendar1.getTimeInMillis());
            if(!RUtils.isEmpty(project_completion_date))
                jsonObject.put("CompletionDate","@Date@" + calendar2.getTimeInMillis());

            modifyProjectPresenter.createProject(users,project_name,jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onModifyProjectSuccess() {

    }

    @Override
    public void onCreateProjectSuccess() {
        GlobalHelper.getInstance().executeProjectChangeListener();
        finish();
    }

    @Override
    public void onModifyProjectSuperAdminSuccess() {

    }
}
