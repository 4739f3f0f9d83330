/*
 * Search screen for adding a new contact: the text typed in the top bar drives an
 * AddNewContactFragment placed in the container. The ApplyType extra is passed to the fragment
 * before it is attached and also chooses the bar's hint. Text changes and the Enter key both send
 * the trimmed text, with apostrophes removed, to the fragment, and a blank bar clears the fragment
 * instead.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.contacts.fragment.AddNewContactFragment;
import com.cytenor.anterroom.rcommon.RUtils;

public class AddNewContactActivity extends MyBaseActivity implements View.OnClickListener{
    private TextView btn_cancel;
    private EditText searchBar;
    private AddNewContactFragment addNewContactFragment;
    /**
     * Comes from the "ApplyType" extra; only 1, 5 and 6 change the hint, and any other value keeps
     * the layout's own hint.
     */
    private int applyType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_contact);
        setupView();
        setupClick();
        setupViewContent();
    }

    @Override
    public void hideMsgIputKeyboard(){
        if(getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN){
            if (getCurrentFocus() != null) {
                InputMethodManager inputKeyBoard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputKeyBoard.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_hide_search:
                // The keyboard is hidden before finish so it does not stay up over the previous
                // screen.
                hideMsgIputKeyboard();
                finish();
                break;
        }
    }

    private void setupView(){
        btn_cancel = (TextView) findViewById(R.id.btn_hide_search);;
        // The intent must have extras; a missing "ApplyType" reads as 0.
        applyType = getIntent().getExtras().getInt("ApplyType");
        searchBar = (EditText) findViewById(R.id.add_contact_search);
        addNewContactFragment = new AddNewContactFragment();
        // Set before the transaction commits, so the fragment already has the type when it is
        // created.
        addNewContactFragment.addType = applyType;
        getSupportFragmentManager().beginTransaction().replace(R.id.add_new_contact_container, addNewContactFragment).commit();
        searchBar.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Blank or spaces-only text clears the fragment instead of searching.
                if (!RUtils.isEmpty(s.toString().trim())) {
                    addNewContactFragment.setSearchText(s.toString().trim().replace("'", ""));
                } else {
                    addNewContactFragment.clear();
                }
            }
        });
    }

    private void setupViewContent(){
        if(applyType == 1)
            searchBar.setHint(R.string.enter_account_or_phone_number);
        else if(applyType == 5)
            searchBar.setHint(R.string.enter_company_code);
        else if(applyType == 6)
            searchBar.setHint(R.string.enter_project_code);
    }

    private void setupClick(){
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Runs for every event with the Enter key code, both press and release, then normal
        // dispatch continues.
        if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
            addNewContactFragment.setSearchText(searchBar.getText().toString().trim().replace("'", ""));
        }
        return super.dispatchKeyEvent(event);
    }
}
