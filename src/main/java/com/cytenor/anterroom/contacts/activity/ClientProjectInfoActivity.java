/*
 * Shows one client project as a list of label and value rows, and lets the project's manager edit
 * most of those values. onCreate takes the project from the GlobalData cache by the "projectId"
 * extra, and getClientData turns its fields into one-entry maps for ClientProjectInfoAdapter. A
 * row tap opens an editor activity or a date dialog. The new value comes back through
 * onActivityResult or a date save method, which records it in modifyRequestCode and modifyValue
 * and sends a JSON update through one of two presenters. The matching success callback then copies
 * modifyValue into both the local object and the cached project, and redraws the rows with
 * setupData.
 */
package com.cytenor.anterroom.contacts.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.project.ClientProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.View.ModifyProjectView;
import com.cytenor.anterroom.contacts.View.MyListView;
import com.cytenor.anterroom.contacts.adapter.ClientProjectInfoAdapter;
import com.cytenor.anterroom.contacts.presenter.ModifyProjectPresenter;
import com.cytenor.anterroom.project.presenter.ClientProjectModifyPresenter;
import com.cytenor.anterroom.project.view.ClientProjectModifyView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户项目信息
 */
public class ClientProjectInfoActivity extends MyBaseActivity implements AdapterView.OnItemClickListener,ClientProjectModifyView, ModifyProjectView {

    /**
     * List view that shows the rows held by cliendInfoAdapter; its item clicks go to onItemClick.
     */
    private MyListView mClientProjectInfolv;
    /**
     * Holds the row maps and the canModify flag; both are replaced on every setupData call.
     */
    private ClientProjectInfoAdapter cliendInfoAdapter;
    /**
     * Request code of the edit in flight. It is set just before a presenter call, and the success
     * callbacks read it to pick which field to update. Codes 109 and 112 are never passed to
     * startActivityForResult; only the two date save methods set them.
     */
    private int modifyRequestCode;
    private String modifyValue;
    /**
     * The project on screen, taken from GlobalData in onCreate. Every row, click and request reads
     * it, so all later methods rely on it being set.
     */
    private ClientProjectInfo clientProjectInfo; //客户工程信息
    /**
     * Sends the supply edits through updateProjectSupply and the customer edits through
     * updateCustomer; it is built with this activity as its view.
     */
    private ClientProjectModifyPresenter clientProjectModifyPresenter; //修改信息逻辑实现类
    /**
     * Sends the project-level edits, name and state (request codes 2 and 13), and is also built
     * with this activity as its view.
     */
    private ModifyProjectPresenter modifyProjectPresenter;


    /**
     * Id from the launching intent; it is the key for the GlobalData lookup in onCreate.
     */
    private String projectId;
    /**
     * Written only by the listener field below; the date branches in onItemClick create their own
     * local Calendar instead.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Copies a picked date into the calendar field. DatePicker's monthOfYear is zero-based like
     * Calendar.MONTH, so it is stored unchanged, and the time-of-day fields keep their previous
     * values.
     */
    private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        }
    };

    /**
     * Loads the project before building anything. The three setup calls must run in this order,
     * because setupOnClick and setupData use the list view and adapter that setupView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_project_info);

        projectId = getIntent().getStringExtra("projectId");
        // The lookup runs only for a non-empty id. setupData reads clientProjectInfo right away,
        // so a launch must pass the id of a project held in GlobalData.
        if(!RUtils.isEmpty(projectId))
            clientProjectInfo = (ClientProjectInfo) GlobalData.getInstace().getProject(projectId);

        setupView();
        setupOnClick();
        setupData();
    }

    /**
     * Creates both presenters and the adapter, and finds the list view; nothing is attached to the
     * list until setupOnClick and setupData run.
     */
    private void setupView() {
        clientProjectModifyPresenter = new ClientProjectModifyPresenter(this);
        modifyProjectPresenter = new ModifyProjectPresenter(this);
        mClientProjectInfolv = (MyListView) findViewById(R.id.client_project_info_lv);
        cliendInfoAdapter = new ClientProjectInfoAdapter(this);
    }

    /**
     * Rebuilds every row from clientProjectInfo and sets the adapter again. The three success
     * callbacks call it after each saved edit so the list shows the new value.
     */
    private void setupData() {
        getClientData();
        // canModify is true only when the signed-in user's id equals the project's manager id;
        // onItemClick applies the same test before opening any editor.
        if(GlobalData.getInstace().user.getId().equals(clientProjectInfo.getManagerUserId())){
            cliendInfoAdapter.canModify = true;
        }
        else{
            cliendInfoAdapter.canModify = false;
        }
        // Setting the adapter again makes the list rebind to the new maps and the new canModify
        // value.
        mClientProjectInfolv.setAdapter(cliendInfoAdapter);
    }

    /**
     * 填充数据
     */
    private void getClientData() {
        // Each row is its own one-entry map, keyed by the localized label and holding the display
        // text. onItemClick finds a row's field by testing which label its key set contains, so
        // the labels must stay distinct. The rows come out in this fixed order, 18 in all.
        List<HashMap<String, String>> maps = new ArrayList<>();
        // IDNumber row. No branch in onItemClick matches this label, so it cannot be edited even
        // by the manager.
        HashMap<String, String> map = new HashMap<>();
        //IDNumber
        map.put(getString(R.string.project_idnumber) , clientProjectInfo.getIDNumber());
        maps.add(map);

        map = new HashMap<>();
        map.put(getString(R.string.project_name) , clientProjectInfo.getName());
        maps.add(map);

        map = new HashMap<>();
        // State is stored as a number and shown by its name from the projectStates dictionary; an
        // unmatched state shows as an empty string.
        String projectState = "";
        // Linear search that stops at the first dictionary entry whose value equals the project's
        // state.
        for (Dictionary dictionary :GlobalData.getInstace().projectStates){
            if(clientProjectInfo.getState() == dictionary.getValue()){
               projectState = dictionary.getName();
                break;
            }
        }
        map.put(getString(R.string.project_state) , projectState);

        maps.add(map);

        map = new HashMap<>();
        map.put(getString(R.string.project_comeFrom) , clientProjectInfo.getProjectSource());
        maps.add(map);
        map = new HashMap<>();
        map.put(getString(R.string.project_source_info) , clientProjectInfo.getProjectSourceInfo());
        maps.add(map);
        map = new HashMap<>();
        map.put(getString(R.string.detail_Phone) , clientProjectInfo.getPhone());
        maps.add(map);
        map = new HashMap<>();
        map.put(getString(R.string.contacts) , clientProjectInfo.getUserName());
        maps.add(map);
        map = new HashMap<>();
        map.put(getString(R.string.detail_qq) , clientProjectInfo.getQQ());
        maps.add(map);
        map = new HashMap<>();
        map.put(getString(R.string.detail_wx) , clientProjectInfo.getWX());
        maps.add(map);
        map = new HashMap<>();
        map.put(getString(R.string.email) , clientProjectInfo.getEmail());
        maps.add(map);
        map = new HashMap<>();
        map.put(getString(R.string.contacts_address) , clientProjectInfo.getCustomerAddress());
        maps.add(map);

        map = new HashMap<>();
        // Utils.secondToDate formats the stored value. onItemClick treats an empty result from the
        // same call as no date set.
        String houseDate = Utils.secondToDate(clientProjectInfo.getHouseAmountDate());
        map.put(getString(R.string.house_amount_date) , houseDate);
        maps.add(map);

        map = new HashMap<>();
        map.put(getString(R.string.house_amount_remark) , clientProjectInfo.getHouseAmountRemark());
        maps.add(map);
        map = new HashMap<>();
        // Same lookup as the state row, against the signModes dictionary.
        String signMode = "";
        for (Dictionary dictionary : GlobalData.getInstace().signModes){
            if(clientProjectInfo.getSignMode() == dictionary.getValue()){
                signMode = dictionary.getName();
                break;
            }
        }
        map.put(getString(R.string.sign_mode) , signMode);
        maps.add(map);
        map = new HashMap<>();
        String signDate = Utils.secondToDate(clientProjectInfo.getSignDate());
        map.put(getString(R.string.sign_date) , signDate);
        maps.add(map);
        //SignTotal

        double quote = clientProjectInfo.getSignTotal();
        // Formats the double for display without a trailing ".0". Example: 1500.0 gives "1500.0".
        // The lazy zero run must reach the end, so only the last "0" matches, which leaves
        // "1500."; the next step then drops the dot, so the row shows "1500". Zeros inside the
        // number survive because they are not at the end.
        String s = String.valueOf(quote);
        s = s.replaceAll("0+?$","");//去掉多余的0
        s = s.replaceAll("[.]$",""); //如最后一位是.则去掉
        // BigDecimal expands the exponent form that Double.toString uses for ten million and
        // above. For example, 1.0E7 passes both regexes unchanged and toPlainString gives
        // "10000000". A zero total goes "0.0" to "0." to "0".
        BigDecimal bd = new BigDecimal(s);
        String signTotal = bd.toPlainString();
        map = new HashMap<>();
        map.put(getString(R.string.sign_total) , signTotal);
        maps.add(map);


        //DesignTotal
        double quote1 = clientProjectInfo.getDesignTotal();
        // Design total goes through the same trimming as the sign total above.
        String s1 = String.valueOf(quote1);
        s1 = s1.replaceAll("0+?$","");//去掉多余的0
        s1 = s1.replaceAll("[.]$",""); //如最后一位是.则去掉
        BigDecimal bd1 = new BigDecimal(s1);
        String designTotal = bd1.toPlainString();

        map = new HashMap<>();
        map.put(getString(R.string.design_total) , designTotal);
        maps.add(map);
        map = new HashMap<>();
        map.put(getString(R.string.sign_remark) , clientProjectInfo.getSignRemark());
        maps.add(map);

        // The adapter takes the whole list at once; setupData attaches the adapter to the list
        // view afterwards.
        cliendInfoAdapter.setMaps(maps);
    }

    private void setupOnClick() {
        // Row taps reach onItemClick through this listener.
        mClientProjectInfolv.setOnItemClickListener(this);
    }

    /**
     * 点击条目后打开对应的修改界面（仅项目负责人可修改）
     */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every edit needs the network, so with no connection a tap only shows a toast. Otherwise
        // the tapped row's label picks the editor. Text fields open EditGroupActivity and choice
        // fields open ProjectStylePickerActivity, each with a "bd" bundle holding keyname, the
        // current value and the label, and a request code that onActivityResult routes by.
        boolean netIsWork = CommonHelper.GetNetWorkStatus(this);
        if (!netIsWork){
            Toast.makeText(this,getString(R.string.no_network_no_operation),Toast.LENGTH_SHORT).show();
        }else {
            Intent intent;
            Bundle bd;
            // getItem returns the row's one-entry map. Its key set holds just the label, so each
            // contains() test acts as a label comparison.
            HashMap<String, String> map = cliendInfoAdapter.getItem(position);
            Set keySet = map.keySet();
            // A non-manager's tap does nothing, which matches canModify being false in setupData.
            if(GlobalData.getInstace().user.getId().equals(clientProjectInfo.getManagerUserId())) {
                // Request code 2 here and 104 for the contacts row both send keyname "Name".
                // onActivityResult routes by request code, so the two results do not mix.
                if (keySet.contains(getString(R.string.project_name))) {
                    intent = new Intent(this, EditGroupActivity.class);
                    bd = new Bundle();
                    bd.putString("keyname", "Name");
                    bd.putString("value", clientProjectInfo.getName());
                    bd.putString("keydesc", getString(R.string.project_name));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 2);
                    } else if (keySet.contains(getString(R.string.project_state))) {
                    intent = new Intent(this, ProjectStylePickerActivity.class);
                    bd = new Bundle();
                    bd.putString("keyname", "State");
                    bd.putString("State", "" + clientProjectInfo.getState());
                    bd.putString("keydesc", getString(R.string.project_state));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 13);
                } else if (keySet.contains(getString(R.string.project_comeFrom))) {
                    intent = new Intent(this, ProjectStylePickerActivity.class);
                    bd = new Bundle();
                    bd.putString("keyname", "ProjectSource");
                    bd.putString("ProjectSource", clientProjectInfo.getProjectSource());
                    bd.putString("keydesc", getString(R.string.project_comeFrom));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 101);
                } else if (keySet.contains(getString(R.string.project_source_info))) {
                    intent = new Intent(this, EditGroupActivity.class);
                    bd = new Bundle();
                    bd.putString("keyname", "ProjectSourceInfo");
                    bd.putString("value", clientProjectInfo.getProjectSourceInfo());
                    bd.putString("keydesc", getString(R.string.project_source_info));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 102);
                } else if (keySet.contains(getString(R.string.detail_Phone))) {
                    intent = new Intent(this, EditGroupActivity.class);
                    bd = new Bundle();
                    bd.putString("keyname", "Phone");
                    bd.putString("value", clientProjectInfo.getPhone());
                    bd.putString("keydesc", getString(R.string.detail_Phone));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 103);
                } else if (keySet.contains(getString(R.string.contacts))) {
                    intent = new Intent(this, EditGroupActivity.class);
                    bd = new Bundle();
                    bd.putString("keyname", "Name");
                    bd.putString("value", clientProjectInfo.getUserName());
                    bd.putString("keydesc", getString(R.string.contacts));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 104);
                } else if (keySet.contains(getString(R.string.detail_qq))) {
                    intent = new Intent(this, EditGroupActivity.class);
                    bd = new Bundle();
                    bd.putString("keyname", "QQ");
                    bd.putString("value", clientProjectInfo.getQQ());
                    bd.putString("keydesc", getString(R.string.detail_qq));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 105);
                } else if (keySet.contains(getString(R.string.detail_wx))) {
                    intent = new Intent(this, EditGroupActivity.class);
                    bd = new Bundle();
                    bd.putString("keyname", "WX");
                    bd.putString("value", clientProjectInfo.getWX());
                    bd.putString("keydesc", getString(R.string.detail_wx));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 106);
                } else if (keySet.contains(getString(R.string.email))) {
                    intent = new Intent(this, EditGroupActivity.class);
                    bd = new Bundle();
                    bd.putString("keyname", "Email");
                    bd.putString("value", clientProjectInfo.getEmail());
                    bd.putString("keydesc", getString(R.string.email));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 107);
                } else if (keySet.contains(getString(R.string.contacts_address))) {
                    intent = new Intent(this, EditGroupActivity.class);
                    bd = new Bundle();
                    bd.putString("keyname", "Address");
                    bd.putString("value", clientProjectInfo.getCustomerAddress());
                    bd.putString("keydesc", getString(R.string.contacts_address));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 108);
                } else if (keySet.contains(getString(R.string.house_amount_date))) {

                   // Declared final so the anonymous listeners can capture it. getInstance starts
                   // at today's date and the current time. Picking replaces only year, month and
                   // day, so the saved time of day is the moment of the tap.
                   final Calendar calendar = Calendar.getInstance();

                    // An empty formatted date means no date is stored, so the dialog opens on
                    // today; otherwise it opens on the stored date, split by the Utils helpers.
                    if (RUtils.isEmpty(Utils.secondToDate(clientProjectInfo.getHouseAmountDate()))){
                        // No activity result is involved here. The listener saves straight away
                        // through saveProjectHouseAmountDate, which sets request code 109 itself.
                        new DatePickerDialog(this,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view,
                                                          int year, int monthOfYear, int dayOfMonth) {
                                        calendar.set(Calendar.YEAR, year);
                                        calendar.set(Calendar.MONTH, monthOfYear);
                                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                        saveProjectHouseAmountDate(calendar);
                                    }
                                },
                                calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH),
                                calendar.get(Calendar.DAY_OF_MONTH)
                        ).show();
                    }
                    else{
                        // Same save path, but the dialog starts from the stored date.
                        // Utils.getMonthFromSecond's result goes into DatePickerDialog's
                        // zero-based month argument.
                        new DatePickerDialog(this,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view,
                                                          int year, int monthOfYear, int dayOfMonth) {
                                        calendar.set(Calendar.YEAR, year);
                                        calendar.set(Calendar.MONTH, monthOfYear);
                                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                        saveProjectHouseAmountDate(calendar);
                                    }
                                },
                                Utils.getYearFromSecond(clientProjectInfo.getHouseAmountDate()),
                                Utils.getMonthFromSecond(clientProjectInfo.getHouseAmountDate()),
                                Utils.getDayFromSecond(clientProjectInfo.getHouseAmountDate())
                        ).show();
                    }
                }
                else if(keySet.contains(getString(R.string.house_amount_remark))){
                    intent = new Intent(this, EditGroupActivity.class);
                    bd = new Bundle();
                    bd.putString("keyname", "HouseAmountRemark");
                    bd.putString("value", clientProjectInfo.getHouseAmountRemark());
                    bd.putString("keydesc", getString(R.string.house_amount_remark));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 110);
                }

                else if(keySet.contains(getString(R.string.sign_mode))){
                    intent = new Intent(this, ProjectStylePickerActivity.class);
                    bd = new Bundle();
                    bd.putString("keyname", "SignMode");
                    bd.putString("SignMode", ""+clientProjectInfo.getSignMode());
                    bd.putString("keydesc", getString(R.string.sign_mode));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 111);
                }
                else if(keySet.contains(getString(R.string.sign_date))){
                    // Sign date follows the same dialog pattern as the house amount date, saving
                    // through saveProjectSignDate with request code 112.
                    final Calendar calendar = Calendar.getInstance();
                    if(RUtils.isEmpty(Utils.secondToDate(clientProjectInfo.getSignDate()))) {
                        new DatePickerDialog(this,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view,
                                                          int year, int monthOfYear, int dayOfMonth) {
                                        calendar.set(Calendar.YEAR, year);
                                        calendar.set(Calendar.MONTH, monthOfYear);
                                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                        saveProjectSignDate(calendar);
                                    }
                                },
                                calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH),
                                calendar.get(Calendar.DAY_OF_MONTH)
                        ).show();
                    }else{
                        new DatePickerDialog(this,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view,
                                                          int year, int monthOfYear, int dayOfMonth) {
                                        calendar.set(Calendar.YEAR, year);
                                        calendar.set(Calendar.MONTH, monthOfYear);
                                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                        saveProjectSignDate(calendar);
                                    }
                                },
                                Utils.getYearFromSecond(clientProjectInfo.getSignDate()),
                                Utils.getMonthFromSecond(clientProjectInfo.getSignDate()),
                                Utils.getDayFromSecond(clientProjectInfo.getSignDate())
                        ).show();
                    }
                }
                else if(keySet.contains(getString(R.string.sign_total))){

                    // The editor is prefilled with the same trimmed plain text the row shows, so a
                    // total of 1500.0 appears as "1500". The chained replaceAll calls do what
                    // getClientData does in separate statements.
                    double quote = clientProjectInfo.getSignTotal();
                    String s = String.valueOf(quote).replaceAll("0+?$", "").replaceAll("[.]$", "");
                    BigDecimal bigDecimal = new BigDecimal(s);
                    String bigDecimalStr = bigDecimal.toPlainString();

                    intent = new Intent(this, EditGroupActivity.class);
                    bd = new Bundle();
                    bd.putString("keyname", "SignTotal");
                    bd.putString("value", bigDecimalStr);
                    bd.putString("keydesc", getString(R.string.sign_total));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 113);
                }
                else if(keySet.contains(getString(R.string.design_total))){

                    // Same prefill formatting for the design total, which returns under request
                    // code 114.
                    double quote = clientProjectInfo.getDesignTotal();
                    String s = String.valueOf(quote).replaceAll("0+?$", "").replaceAll("[.]$", "");
                    BigDecimal bigDecimal = new BigDecimal(s);
                    String bigDecimalStr = bigDecimal.toPlainString();

                    intent = new Intent(this, EditGroupActivity.class);
                    bd = new Bundle();
                    bd.putString("keyname", "DesignTotal");
                    bd.putString("value", bigDecimalStr);
                    bd.putString("keydesc", getString(R.string.design_total));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 114);
                }
                else if(keySet.contains(getString(R.string.sign_remark))){
                    intent = new Intent(this, EditGroupActivity.class);
                    bd = new Bundle();
                    bd.putString("keyname", "SignRemark");
                    bd.putString("value", clientProjectInfo.getSignRemark());
                    bd.putString("keydesc", getString(R.string.sign_remark));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 115);
                }

            }
        }
    }


    private void saveProjectHouseAmountDate(Calendar calendar) {
        modifyValue = "@Date@" + calendar.getTimeInMillis();
        modifyRequestCode = 109;
        JSONObject jsonObject = new JSONObject();
        try {
            // Supply updates name two ids: the supply id as the JSON Id, and the project id as the
            // presenter argument.
            jsonObject.put("Id", clientProjectInfo.getSupplyId());
            jsonObject.put("HouseAmountDate", modifyValue);
            // Every update built in this activity sets IsCreateLog to true.
            jsonObject.put("IsCreateLog",true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        clientProjectModifyPresenter.updateProjectSupply(clientProjectInfo.getId(), jsonObject);
    }

    /**
     * Same as saveProjectHouseAmountDate, but it writes SignDate under request code 112.
     */
    private void saveProjectSignDate(Calendar calendar) {
        modifyValue = "@Date@" + calendar.getTimeInMillis();
        modifyRequestCode = 112;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", clientProjectInfo.getSupplyId());
            jsonObject.put("SignDate", modifyValue);
            jsonObject.put("IsCreateLog",true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        clientProjectModifyPresenter.updateProjectSupply(clientProjectInfo.getId(), jsonObject);
    }

    /**
     * Turns an editor's result into an update request. Cancelled results are ignored, and
     * modifyRequestCode and modifyValue keep their earlier values. Requests fall into three
     * groups. Project edits (2, 13) go through modifyProjectPresenter with the project id. Supply
     * edits (101, 102, 110, 111, 113 to 115) use the supply id. Customer edits (103 to 108) use
     * the customer id plus ProjectId and are sent under the company id.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request codes not listed here, including 109 and 112 from the date dialogs, pass
            // through with no effect.
            switch (requestCode) {
                case 2://工程名称
                    modifyRequestCode = 2;
                    modifyValue = data.getStringExtra("value");
                    // jsonObject is declared in this first case and reused by the later cases,
                    // which share the switch's scope. Each case assigns it before use, so moving
                    // the declaration out of this case would stop the later cases from compiling.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", clientProjectInfo.getId());
                        jsonObject.put("Name", modifyValue);
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The project presenter takes the whole clientProjectInfo along with the JSON
                    // of changed fields.
                    modifyProjectPresenter.modifyProject(clientProjectInfo,jsonObject);
                    break;
                case 13://项目状态
                    modifyRequestCode = 13;
                    modifyValue = data.getStringExtra("State");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", clientProjectInfo.getId());
                        // State comes back as a string and is sent as an int. Integer.parseInt
                        // sits in a try that catches only JSONException, so the picker has to
                        // return digits.
                        jsonObject.put("State", Integer.parseInt(modifyValue));
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject(clientProjectInfo,jsonObject);
                    break;
                case 101://项目来源
                    modifyRequestCode = 101;
                    modifyValue = data.getStringExtra("ProjectSource");
                    jsonObject = new JSONObject();
                    try {
                        // ProjectSource is sent as the picker's string as it is, unlike State and
                        // SignMode, which are parsed to int.
                        jsonObject.put("Id",  clientProjectInfo.getSupplyId());
                        jsonObject.put("ProjectSource", modifyValue);
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    clientProjectModifyPresenter.updateProjectSupply(clientProjectInfo.getId(), jsonObject);
                    break;
                case 102://项目来源信息
                    modifyRequestCode = 102;
                    modifyValue = data.getStringExtra("value");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", clientProjectInfo.getSupplyId());
                        jsonObject.put("ProjectSourceInfo", modifyValue);
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    clientProjectModifyPresenter.updateProjectSupply(clientProjectInfo.getId(), jsonObject);
                    break;
                case 103://手机
                    modifyRequestCode = 103;
                    modifyValue = data.getStringExtra("value");
                    jsonObject = new JSONObject();
                    try {
                        // Customer edits carry the customer id as Id and the project id as
                        // ProjectId.
                        jsonObject.put("ProjectId",clientProjectInfo.getId());
                        jsonObject.put("Id", clientProjectInfo.getCustomerId());
                        jsonObject.put("Phone", modifyValue);
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Customer updates are sent under the company id rather than the project id.
                    clientProjectModifyPresenter.updateCustomer(clientProjectInfo.getCompanyId(), jsonObject);
                    break;
                case 104://联系人
                    modifyRequestCode = 104;
                    modifyValue = data.getStringExtra("value");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("ProjectId",clientProjectInfo.getId());
                        jsonObject.put("Id", clientProjectInfo.getCustomerId());
                        jsonObject.put("Name", modifyValue);
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    clientProjectModifyPresenter.updateCustomer(clientProjectInfo.getCompanyId(), jsonObject);
                    break;
                case 105://QQ
                    modifyRequestCode = 105;
                    modifyValue = data.getStringExtra("value");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", clientProjectInfo.getCustomerId());
                        jsonObject.put("QQ", modifyValue);
                        jsonObject.put("IsCreateLog", true);
                        jsonObject.put("ProjectId",clientProjectInfo.getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    clientProjectModifyPresenter.updateCustomer(clientProjectInfo.getCompanyId(), jsonObject);
                    break;
                case 106://WX
                    modifyRequestCode = 106;
                    modifyValue = data.getStringExtra("value");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", clientProjectInfo.getCustomerId());
                        jsonObject.put("WX", modifyValue);
                        jsonObject.put("IsCreateLog", true);
                        jsonObject.put("ProjectId",clientProjectInfo.getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    clientProjectModifyPresenter.updateCustomer(clientProjectInfo.getCompanyId(), jsonObject);
                    break;
                case 107://邮箱
                    modifyRequestCode = 107;
                    modifyValue = data.getStringExtra("value");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", clientProjectInfo.getCustomerId());
                        jsonObject.put("Email", modifyValue);
                        jsonObject.put("IsCreateLog", true);
                        jsonObject.put("ProjectId", clientProjectInfo.getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    clientProjectModifyPresenter.updateCustomer(clientProjectInfo.getCompanyId(), jsonObject);
                    break;
                case 108://地址
                    modifyRequestCode = 108;
                    modifyValue = data.getStringExtra("value");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", clientProjectInfo.getCustomerId());
                        jsonObject.put("Address", modifyValue);
                        jsonObject.put("IsCreateLog", true);
                        jsonObject.put("ProjectId",clientProjectInfo.getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    clientProjectModifyPresenter.updateCustomer(clientProjectInfo.getCompanyId(), jsonObject);
                    break;
                // Request codes 110, 111, 113, 114 and 115 match the house amount remark, sign
                // mode, sign total, design total and sign remark editors opened in onItemClick.
                case 110:
                    modifyRequestCode = 110;
                    modifyValue = data.getStringExtra("value");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", clientProjectInfo.getSupplyId());
                        jsonObject.put("HouseAmountRemark", modifyValue);
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    clientProjectModifyPresenter.updateProjectSupply(clientProjectInfo.getId(), jsonObject);
                    break;
                case 111:
                    modifyRequestCode = 111;
                    modifyValue = data.getStringExtra("SignMode");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", clientProjectInfo.getSupplyId());
                        // Parsed to int like State in case 13, with the same need for a numeric
                        // value.
                        jsonObject.put("SignMode", Integer.parseInt(modifyValue));
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    clientProjectModifyPresenter.updateProjectSupply(clientProjectInfo.getId(), jsonObject);
                    break;
                case 113:
                    modifyRequestCode = 113;
                    modifyValue = data.getStringExtra("value");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", clientProjectInfo.getSupplyId());
                        // The total is sent as the edited string. updateProjectSupplyOnSuccess
                        // later parses it with Double.parseDouble, so it has to be numeric text.
                        jsonObject.put("SignTotal", modifyValue);
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    clientProjectModifyPresenter.updateProjectSupply(clientProjectInfo.getId(), jsonObject);
                    break;
                case 114:
                    modifyRequestCode = 114;
                    modifyValue = data.getStringExtra("value");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", clientProjectInfo.getSupplyId());
                        jsonObject.put("DesignTotal", modifyValue);
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    clientProjectModifyPresenter.updateProjectSupply(clientProjectInfo.getId(), jsonObject);
                    break;
                case 115:
                    modifyRequestCode = 115;
                    modifyValue = data.getStringExtra("value");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", clientProjectInfo.getSupplyId());
                        jsonObject.put("SignRemark", modifyValue);
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    clientProjectModifyPresenter.updateProjectSupply(clientProjectInfo.getId(), jsonObject);
                    break;
            }
        }
    }

    /**
     * Applies a saved customer edit (codes 103 to 108) to both clientProjectInfo and the
     * ClientProjectInfo cached in GlobalData, so later cache lookups see it. Any other code
     * changes no field, but the rows are still redrawn.
     */
    @Override
    public void updateCustomerOnSuccess() {
        // The cached copy is fetched by project id on each call and cast, so the cache has to hold
        // a ClientProjectInfo for this id.
        ClientProjectInfo projectInfo = (ClientProjectInfo) GlobalData.getInstace().getProject(clientProjectInfo.getId());
        Log.e(TAG, "updateCustomerOnSuccess: 联系人修改成功");
        if(modifyRequestCode == 104) {
            clientProjectInfo.setUserName(modifyValue);
            projectInfo.setUserName(modifyValue);
        }else if(modifyRequestCode == 103){
            clientProjectInfo.setPhone(modifyValue);
            projectInfo.setPhone(modifyValue);
        }else if(modifyRequestCode == 108) {
            clientProjectInfo.setCustomerAddress(modifyValue);
            projectInfo.setCustomerAddress(modifyValue);
        } else if(modifyRequestCode == 105){
            clientProjectInfo.setQQ(modifyValue);
            projectInfo.setQQ(modifyValue);
        }else if(modifyRequestCode == 106){
            clientProjectInfo.setWX(modifyValue);
            projectInfo.setWX(modifyValue);
        }else if(modifyRequestCode == 107){
            clientProjectInfo.setEmail(modifyValue);
            projectInfo.setEmail(modifyValue);
        }
        // Redraws every row from the updated clientProjectInfo.
        setupData();
    }

    /**
     * Same pattern for supply edits, covering codes 101, 102, 109 to 111 and 113 to 115.
     */
    @Override
    public void updateProjectSupplyOnSuccess() {
        ClientProjectInfo projectInfo = (ClientProjectInfo) GlobalData.getInstace().getProject(clientProjectInfo.getId());
        Log.e(TAG, "updateProjectSupplyOnSuccess: 客户项目修改成功");
        if(modifyRequestCode == 101)
        {
            clientProjectInfo.setProjectSource(modifyValue);
            projectInfo.setProjectSource(modifyValue);
        } else if( modifyRequestCode == 102){
            clientProjectInfo.setProjectSourceInfo(modifyValue);
            projectInfo.setProjectSourceInfo(modifyValue);
        }else if(modifyRequestCode == 109){
            // Dates are stored back as the same "@Date@" plus milliseconds string that was sent.
            clientProjectInfo.setHouseAmountDate(modifyValue);
            projectInfo.setHouseAmountDate(modifyValue);
        }else if(modifyRequestCode == 110){
            clientProjectInfo.setHouseAmountRemark(modifyValue);
            projectInfo.setHouseAmountRemark(modifyValue);
        }else if(modifyRequestCode == 112){
            clientProjectInfo.setSignDate(modifyValue);
            projectInfo.setSignDate(modifyValue);
        }else if(modifyRequestCode == 111){
            // SignMode is parsed to int again here, and the two totals below go through
            // Double.parseDouble; for example, "1500" becomes 1500.0.
            clientProjectInfo.setSignMode(Integer.parseInt(modifyValue));
            projectInfo.setSignMode(Integer.parseInt(modifyValue));
        }else if(modifyRequestCode == 115){
            clientProjectInfo.setSignRemark(modifyValue);
            projectInfo.setSignRemark(modifyValue);
        }else if(modifyRequestCode == 113){
            clientProjectInfo.setSignTotal(Double.parseDouble(modifyValue));
            projectInfo.setSignTotal(Double.parseDouble(modifyValue));
        }else if(modifyRequestCode == 114){
            clientProjectInfo.setDesignTotal(Double.parseDouble(modifyValue));
            projectInfo.setDesignTotal(Double.parseDouble(modifyValue));
        }

        setupData();
    }

    /**
     * Handles the two project-level edits, name (2) and state (13). setName and setState are
     * available on the ProjectInfo that getProject returns, so no cast is needed here.
     */
    @Override
    public void onModifyProjectSuccess() {
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(clientProjectInfo.getId());
        if (modifyRequestCode == 2) {//工程名称
            clientProjectInfo.setName(modifyValue);
            projectInfo.setName(modifyValue);
        }  else if (modifyRequestCode == 13){//工程状态
            clientProjectInfo.setState(Integer.parseInt(modifyValue));
            projectInfo.setState(Integer.parseInt(modifyValue));
        }
        setupData();
    }

    /**
     * This callback takes no action in this activity.
     */
    @Override
    public void onModifyProjectSuperAdminSuccess() {

    }

    /**
     * Left empty here; only onModifyProjectSuccess updates the screen after a project edit.
     */
    @Override
    public void onCreateProjectSuccess() {

    }
}
