/*
 * A single-field editor configured by the "keyname" in the launching Bundle "bd". It applies a
 * length limit, input type and character set for that key, then returns the trimmed text with the
 * key via setResult. Amount keys ("Quote", "SignTotal", "DesignTotal") get a two-decimal watcher
 * and no counter. Other keys get a character counter that MyEditText updates through
 * setTextNumber. onSave checks for empty and unchanged input before it returns anything.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.mine.widget.MyEditText;

import java.io.UnsupportedEncodingException;

public class EditGroupActivity extends MyBaseActivity implements View.OnClickListener, MyEditText.TextNumberListener{

    private Button btn_save;
    private ImageView image;
    private String keyname;
    private String keydesc;
    private String value;
    private String editValue;
    private MyEditText edit_value;
    private TextView tv_title;

    private TextView text_number;

    /**
     * Used when no keyname branch matches, and passed to setTotalLength for every key.
     */
    private int maxlength = 250;
    /**
     * Empty unless keyname is "Code", which sets an allowed-character set. The value is passed to
     * setDigist either way.
     */
    private String digits = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_detail);
        setupIntent();
        setupView();
        setupClick();

    }

    /**
     * The intent must carry the "bd" Bundle with a "keyname", because every later branch calls
     * equals on it.
     */
    private void setupIntent(){
        Bundle bd = getIntent().getBundleExtra("bd") ;
        keyname = bd.getString("keyname");
        keydesc = bd.getString("keydesc");
        value = bd.getString("value");
    }

    private void setupView(){
        image = (ImageView)findViewById(R.id.image);
        btn_save = (Button) findViewById(R.id.btn_save);
        tv_title = (TextView) findViewById(R.id.tv_edit_title);
        edit_value = (MyEditText) findViewById(R.id.edit_value);
        text_number = (TextView) findViewById(R.id.text_number);

        // Branches are tested in order and only the first match applies. Each sets an InputFilter
        // length and the maxlength used for the counter.
        if(keyname.equals("Name"))
        {
            edit_value.setSingleLine();
            edit_value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
            maxlength=30;
        }
        else if(keyname.equals("Code"))
        {
            edit_value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(250) });
            maxlength=250;
            digits = "_0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ";
        }
        else if(keyname.equals("Address")||keyname.equals("Owner"))
        {
            edit_value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(250) });
            maxlength=250;
        }
        else if(keyname.equals("ProjectArea"))
        {

            edit_value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
            maxlength=50;
            // Opens a numeric keyboard that allows a decimal point.
            edit_value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        else if(keyname.equals("Quote")||keyname.equals("SignTotal")||keyname.equals("DesignTotal"))
        {
            edit_value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(13) });
            maxlength=50;
            edit_value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        else if(keyname.equals("IntFiled1")||keyname.equals("IntFiled2"))
        {
            edit_value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(13) });
            maxlength=13;
            edit_value.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        else if(keyname.equals("create_new_folder")||keyname.equals("modify_folder"))
        {
            edit_value.setFolderName(true);
            edit_value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
            maxlength=100;
            // Only the two folder keys show the image view.
            image.setVisibility(View.VISIBLE);
        }
        else if(keyname.equals("modify_file"))
        {
            edit_value.setFolderName(true);
            edit_value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
            maxlength=100;
        }
        else if(keyname.equals("WX")||keyname.equals("Email")||keyname.equals("Name"))
        {
            edit_value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
            maxlength=20;
        }
        else if(keyname.equals("ProjectSourceInfo")||keyname.equals("Address")||keyname.equals("HouseAmountRemark")||keyname.equals("SignRemark"))
        {
            edit_value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
            maxlength=100;
        }
        else if(keyname.equals("QQ")||keyname.equals("Phone"))
        {
            edit_value.setInputType(InputType.TYPE_CLASS_PHONE);
            edit_value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
            maxlength=20;
        }
        edit_value.setTotalLength(maxlength);
        edit_value.setDigist(digits);
        if(keyname.equals("Quote")||keyname.equals("SignTotal")||keyname.equals("DesignTotal"))
        {
            // Keeps at most two digits after the point and puts a zero in front of a leading
            // point. For example, "7.891" becomes "7.89" and ".3" becomes "0.3".
            edit_value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(s.toString().contains("."))
                    {
                        if(s.length()-1-s.toString().indexOf(".")>2)
                        {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".")+3);
                            edit_value.setText(s);
                            edit_value.setSelection(s.length());
                        }
                    }
                    if(s.toString().startsWith("."))
                    {
                        edit_value.setText("0"+s);
                        edit_value.setSelection(s.length()+1);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Amount keys hide the counter; every other key registers for counter updates below.
            text_number.setVisibility(View.GONE);
        }
        else {
            edit_value.setTextNumberListener(this);
        }
        edit_value.setText(""+value);
        if(!keyname.equals("Quote")&&!keyname.equals("SignTotal")&&!keyname.equals("DesignTotal"))
        {
            // The MyEditText text watcher is installed only for non-amount keys.
            edit_value.setTextWatcher();
        }
        edit_value.setText(""+value);
        Editable e = edit_value.getText();
        // Puts the cursor at the end of the preset text.
        Selection.setSelection(e,edit_value.getText().length());
        // A new folder uses keydesc alone as its title. Every other key prefixes it with the
        // "modify" string.
        if(keyname.equals("create_new_folder"))
        {
            tv_title.setText(keydesc);
        }
        else {
            tv_title.setText(getString(R.string.modify) + keydesc);
        }

    }

    private void setupClick(){
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_save:{
                onSave();
                break;
            }
            default:
                break;
        }
    }

    private void onSave(){
        editValue = edit_value.getText().toString().trim();
        // Name, folder and file keys must not be empty. Each shows a toast that names the field
        // and returns nothing.
        if(keyname.equals("Name")&&editValue.equals(""))
        {
            showToast(keydesc+"没有输入,请填写");
        }
        else if((keyname.equals("create_new_folder")||keyname.equals("modify_folder"))&&editValue.equals(""))
        {
            showToast(getString(R.string.folder_name)+"没有输入,请填写");
        }
        else if(keyname.equals("modify_file")&&editValue.equals(""))
        {
            showToast(getString(R.string.file_name)+"没有输入,请填写");
        }
        else if(editValue.equals(value)&&!keyname.equals("create_new_folder"))
        {
            finish();
        }
        else
        {
            // An emptied amount is returned as "0" rather than an empty string.
            if((keyname.equals("Quote")||keyname.equals("SignTotal")||keyname.equals("DesignTotal"))&&editValue.equals(""))
            {
                editValue = String.valueOf(0);
            }
            if(keyname.equals("Name"))
            {
                // editValue is trimmed, so a length mismatch means the raw text has leading or
                // trailing spaces, and the save is refused.
                if(editValue.length()!=edit_value.getText().toString().length())
                {
                    showToast(keydesc+"开头末尾不能为空");
                    return;
                }
                try {
                    // The length is counted in GBK bytes, where a Chinese character takes two
                    // bytes. For example, 16 such characters make 32 bytes, which is over 30 and
                    // rejected.
                    if(editValue.getBytes("GBK").length>30)
                    {
                        showToast(keydesc+"长度为1-30位字符");
                        return;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            Intent intent = new Intent();
            // keyname is returned so the caller can tell which field the value belongs to.
            intent.putExtra("keyname", keyname);
            intent.putExtra("value", editValue);
            setResult(RESULT_OK, intent);
            hideMsgIputKeyboard();
            finish();
        }

    }

    @Override
    public void setTextNumber(String string) {
        text_number.setText(string);
    }

}
