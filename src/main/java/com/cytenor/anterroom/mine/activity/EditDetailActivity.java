/*
 * Edits one user-profile field, chosen by the "keyname" entry of the "bd" bundle extra.
 * setupIntent reads the key, its display label and the current value, and setupView then sets the
 * input type, length cap and allowed characters for that key and fills the field. onSave validates
 * the input and sends it to the password, account or general user-info presenter. On success,
 * modifyOnSuccess writes the new value to UserProfileManager, reloads GlobalData's user from the
 * profile and closes. onCreate must call setupIntent before setupView, because setupView reads
 * keyname and value.
 */
package com.cytenor.anterroom.mine.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.UserProfileManager;
import com.cytenor.anterroom.mine.presenter.ModifyAccountPresenter;
import com.cytenor.anterroom.mine.presenter.ModifyPasswordPresenter;
import com.cytenor.anterroom.mine.presenter.ModifyUserInfoPresenter;
import com.cytenor.anterroom.mine.view.MyDetailView;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;


public class EditDetailActivity extends MyBaseActivity implements View.OnClickListener ,MyDetailView,MyEditText.TextNumberListener {

    private ImageView img_back;
    private Button btn_save;
    private TextView tv_title;

    private MyEditText edit_value;
    private TextView text_number;
    private ModifyUserInfoPresenter modifyUserInfoPresenter;
    private ModifyAccountPresenter modifyAccountPresenter;
    private ModifyPasswordPresenter modifyPasswordPresenter;

    /**
     * keyname is both the field name sent in the JSON request and the key saved in
     * UserProfileManager; keydesc is the label used in the title and in toasts.
     */
    private String keyname;
    private String keydesc;
    /**
     * The "Params" field stores QQ and phone together, so when one is edited the other's current
     * value is carried along and sent unchanged.
     */
    private String phone;
    private String qq;

    /**
     * value is the original value and editValue is the new one; onSave compares them with equals,
     * so both must have the same type (Integer for WorkingLife, String otherwise).
     */
    private Object value;
    private Object editValue;
    /**
     * Stays at 250 for keys that set no cap below, such as WorkingLife.
     */
    private int maxlength = 250;
    private String digits = "";

    /**
     * The packed "@@"-prefixed QQ/phone string built in onSave, kept so modifyOnSuccess can save
     * exactly what was sent.
     */
    private String params;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_detail);
        modifyUserInfoPresenter = new ModifyUserInfoPresenter(this);
        modifyAccountPresenter = new ModifyAccountPresenter(this);
        modifyPasswordPresenter = new ModifyPasswordPresenter(this);
        setupIntent();
        setupView();
        setupClick();
    }
    private void setupIntent(){
        // The bundle must exist and hold "keyname" and "keydesc"; otherwise keyname.equals below
        // throws a NullPointerException.
        Bundle bd = getIntent().getBundleExtra("bd");
        keyname = bd.getString("keyname");
        keydesc = bd.getString("keydesc");

        // The keys cross on purpose: editing QQ reads the stored phone, and editing the phone
        // reads the stored QQ, because each must be resent alongside the edited one.
        if(keyname.equals("Params")){
            if(keydesc.equals(getString(R.string.detail_qq))){
                phone = bd.getString("phone");
            }else if(keydesc.equals(getString(R.string.detail_Phone))){
                qq = bd.getString("qq");
            }
        }


        if(keyname.equals("WorkingLife")){
            // WorkingLife arrives as an int with a default of 0, which becomes a boxed Integer so
            // it can match the Integer parsed in onSave.
            value = (Object)bd.getInt("value" , 0);
        }else {
            value = (Object) bd.getString("value");
        }
    }
    private void setupView(){
        img_back = (ImageView) findViewById(R.id.back);
        btn_save = (Button) findViewById(R.id.btn_save);
        tv_title = (TextView) findViewById(R.id.tv_edit_title);

        edit_value = (MyEditText)findViewById(R.id.edit_value);
        text_number = (TextView)findViewById(R.id.text_number);
        // The pwd branch sits in this first chain and the second chain below never matches "pwd",
        // so a password keeps its cap of 20.
        if(keyname.equals("WorkingLife")){
            edit_value.setInputType(InputType.TYPE_CLASS_PHONE);
        }else if(keyname.equals("pwd")){
            edit_value.setSingleLine();
            edit_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            edit_value.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            edit_value.setTransformationMethod(PasswordTransformationMethod.getInstance());
            maxlength = 20;
            digits = "@#$%^&*.~///{//}|()'/\\\"?><,.`//+-=_//[//]:;]@._0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ";
        }
        if(keyname.equals("Account")){
            edit_value.setSingleLine();
            edit_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            maxlength = 20;
            digits = "_0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ";
        }else if(keyname.equals("NickName")){
            edit_value.setSingleLine();
            edit_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            maxlength = 30;
        }else if(keyname.equals("SignText")){
            edit_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            maxlength = 50;
        } else if(keyname.equals("Address")){
            edit_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(250)});
            maxlength = 250;
        }else if(keyname.equals("Params")){
            edit_value.setInputType(InputType.TYPE_CLASS_PHONE);
            edit_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            maxlength = 20;
        }else if(keyname.equals("Email")){
            edit_value.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            edit_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            maxlength = 20;
        }


        // The same cap and character set go to MyEditText, which reports its counter text back
        // through setTextNumber.
        edit_value.setTotalLength(maxlength);
        edit_value.setDigist(digits);
        edit_value.setTextNumberListener(this);
        // The text is set once before and again after setTextWatcher, so the starting value also
        // passes through the watcher once it is attached.
        edit_value.setText(value + "");
        edit_value.setTextWatcher();
        edit_value.setText(value + "");
        Editable e = edit_value.getText();
        // Puts the cursor after the existing text.
        Selection.setSelection(e, edit_value.getText().length());

        tv_title.setText(getText(R.string.modify)+keydesc);
        if(keyname.equals("Account")) {
            // For Account the generic "modify" title is replaced by a notice-style title.
            tv_title.setText(R.string.account_not_modify_anymore);
        }
    }

    private void setupClick(){

        img_back.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_save:
                onSave();
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
    private void onSave(){
        // Both fall back to "" when the profile has no stored entry.
        String token = (String)UserProfileManager.getInstance().getData("Token" , "");
        String userId  = (String)UserProfileManager.getInstance().getData("Id" , "");
        String s = edit_value.getText().toString().trim();
        // An empty working-life value stays a string so the empty check below reports it
        if(keyname.equals("WorkingLife") && s.length() > 0){
            try {
                // For example, "5" becomes Integer 5; "5a", or digits beyond the int range, throw
                // and only show a toast.
                editValue = Integer.parseInt(s);
            } catch (NumberFormatException e) {
                showToast(keydesc + getString(R.string.enter_something));
                return;
            }
        }else {
            editValue = s;
        }
        // Built before validation; for Params the raw value stored here is later replaced by the
        // packed string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(keyname , editValue);
            jsonObject.put("Id" , GlobalData.getInstace().user.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Address, Email, Params and SignText may be saved empty; every other key rejects an empty
        // entry. A parsed WorkingLife Integer never equals "".
        if(!keyname.equals("Address") && !keyname.equals("Email") && !keyname.equals("Params") && !keyname.equals("SignText")) {
            if ((editValue.equals(""))){
                showToast(keydesc + getString(R.string.enter_something));
                return;
            }
        }if(keyname.equals("Email")){
            // An empty email passes, so the address can be cleared; only a non-empty one is
            // checked.
            if(((String)editValue).length()>0 && !RUtils.isEmail(((String)editValue).trim())){
                showToast(getString(R.string.email_not_correct));
                return;
            }
        }

        // An unchanged entry closes the screen without a request; for example, WorkingLife 3 typed
        // again as "3" gives Integer 3, which equals the original.
        if(editValue.equals(value)){
            finish();
            return;
        }

        if(keyname.equals("pwd")){
            // The password must be 6 to 20 characters long; the input filter already stops typing
            // past 20.
            if(((String)editValue).length() < 6){
                showToast(keydesc + getString(R.string.notify_not_less_than_sex));
                return;
            }
            if(((String)editValue).length() > 20){
                showToast(keydesc + getString(R.string.notify_not_more_than_twenty));
                return;
            }
            modifyPasswordPresenter.modifyPassword(token , userId ,(String)editValue);
            return;
        }else if(keyname.equals("Account")) {
            // The trimmed and raw lengths differ only when there is leading or trailing
            // whitespace; for example, "  abc" gives 3 against 5, so the save is refused.
            if(((String)editValue).length() != edit_value.getText().toString().length()){
                showToast(keydesc + getString(R.string.head_foot_not_empty));
                return;
            }
            if(((String)editValue).length() < 6 || ((String)editValue).length() > 20){
                showToast(keydesc + getString(R.string.length_six_to_twenty));
                return;
            }
            modifyAccountPresenter.modifyAccount(token , userId , (String)editValue);
            return;
        }else if(keyname.equals("NickName")){
            if(((String)editValue).length() != edit_value.getText().toString().length()){
                showToast(keydesc + getString(R.string.head_foot_not_empty));
                return;
            }
            try {
                // Length is measured in GBK bytes, so a Chinese character counts 2 and an ASCII
                // character 1; for example, 15 Chinese characters reach the 30-byte limit.
                int length = ((String) editValue).getBytes("GBK").length;
                if(((String)editValue).getBytes("GBK").length >30){
                    showToast(keydesc + getString(R.string.length_one_to_thirty));
                    return;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else if(keyname.equals("Params")){
            try {
                JSONObject json = new JSONObject();
                // A QQ value is sent unchecked, while a non-empty phone number must pass
                // RUtils.isMobileNO.
                if(keydesc.equals(getString(R.string.detail_qq))){
                    json.put("QQ" , editValue);
                    json.put("Phone" , phone);
                }else {
                    if(((String)editValue).length()>0 && !RUtils.isMobileNO((String)editValue)){
                        showToast(getString(R.string.phone_number_not_correct));
                        return;
                    }
                    json.put("Phone" , editValue);
                    json.put("QQ" , qq);
                }
                // The two values go out as one string made of "@@" followed by the JSON text, for
                // example "@@" plus {"QQ":"123","Phone":"..."}.
                params = "@@" + json;
                jsonObject.put(keyname , params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Password and Account returned above through their own presenters; every other key,
        // NickName included, is sent here as a general user-info update.
        modifyUserInfoPresenter.modifyUserInfo(token, userId, jsonObject);
    }

    @Override
    public void modifyOnSuccess() {
        if(keyname.equals("Params")){
            UserProfileManager.getInstance().saveData(keyname , params);
        }else if(!keyname.equals("pwd")){
            UserProfileManager.getInstance().saveData(keyname, editValue);
            if(keyname.equals("Account")){
                UserProfileManager.getInstance().saveData("AccountSeted" , 1);
            }
            if(keyname.equals("NickName")){
                RUtils.uploadTxUserNick((String)editValue);
            }
        }
        UserInfo userinfo = UserProfileManager.getInstance().getUserInfoFromProfile();
        GlobalData.getInstace().user = userinfo;
        finish();
    }

    @Override
    public void OnUploadFaceImageSuccess(String fileUri) {

    }

    @Override
    public void setTextNumber(String str) {
        text_number.setText(str);
    }
}
