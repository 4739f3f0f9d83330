/*
 * Hosts a PhoneContactsFragment and puts a collapsible search bar above it. The "adapterFunction"
 * extra is handed to the fragment before the fragment is attached. Opening search hides the title
 * bar and shows the input and the keyboard, and each text change sends the trimmed query to the
 * fragment. Closing search clears the text, hides the keyboard and calls resetBlackContacts on the
 * fragment.
 */
package com.cytenor.anterroom.contacts.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.contacts.fragment.PhoneContactsFragment;

public class MobileContactsActivity extends MyBaseActivity implements View.OnClickListener{
    private TextView tv_srarch;
    private TextView tv_detail_title;
    private ImageView img_add;
    private PhoneContactsFragment phoneContactsFragment;
    private RelativeLayout rlt_friend_top;
    private FrameLayout fl_search,fl_show_search;
    private TextView btn_cancel;
    private EditText et_search;
    /**
     * Copied from the intent extra onto the fragment; InviteUsersActivity sends "recommend".
     */
    private String adapterFunction;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_conacts);
        adapterFunction=getIntent().getStringExtra("adapterFunction");
        setUpView();
        setUpClick();
    }

    private void setUpView(){
        tv_srarch=(TextView)findViewById(R.id.tv_srarch);
        tv_detail_title=(TextView)findViewById(R.id.tv_detail_title);
        tv_detail_title.setText(R.string.phone_contects);
        img_add=(ImageView)findViewById(R.id.img_add);
        img_add.setVisibility(View.GONE);
        phoneContactsFragment=new PhoneContactsFragment();
        // Set before the commit, so the value is already on the fragment when it is attached.
        phoneContactsFragment.adapterFunction=adapterFunction;
        // replace puts the fragment into friend_container and removes any fragment already there.
        getSupportFragmentManager().beginTransaction().replace(R.id.friend_container,phoneContactsFragment).commit();
        rlt_friend_top=(RelativeLayout)findViewById(R.id.friend_top);
        fl_search=(FrameLayout)findViewById(R.id.fl_search);
        fl_show_search=(FrameLayout)findViewById(R.id.fl_show_search);
        fl_search.setOnClickListener(this);
        btn_cancel=(TextView)findViewById(R.id.btn_hide_search);
        btn_cancel.setOnClickListener(this);
        et_search=(EditText)findViewById(R.id.et_search);
    }
    private void setUpClick(){
        img_add.setOnClickListener(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the clear in hideSearchEdit, which sends an
                // empty query.
                phoneContactsFragment.searchBlackContacts(s.toString().trim());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_hide_search:
                hideSearchEdit();
                break;
            case R.id.fl_search:
                showSearchEdit();
                break;
            case R.id.img_add:
                intentAddNewContact();
                break;
        }
    }

    private void intentAddNewContact(){

    }
    private void showSearchEdit(){
        rlt_friend_top.setVisibility(View.GONE);
        fl_search.setVisibility(View.GONE);
        fl_show_search.setVisibility(View.VISIBLE);
        // The focusable flags are set before requestFocus so the edit box can take focus.
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
        et_search.findFocus();
        showKeyBord();
        // Passes the literal string "null", not a null reference, when search opens.
        phoneContactsFragment.searchBlackContacts("null");
    }
    private void showKeyBord(){
        InputMethodManager imm= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state: it shows the keyboard when hidden and hides it
        // when shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hidkeyBord(){
        // peekDecorView returns null when the window has no decor view yet, and then nothing is
        // hidden.
        View view=getWindow().peekDecorView();
        if(view!=null){
            InputMethodManager inputmanger=(InputMethodManager)getSystemService(MobileContactsActivity.this.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(),0);
        }
    }

    private void hideSearchEdit(){
        // Clearing the text fires afterTextChanged with an empty query before resetBlackContacts
        // is called.
        et_search.setText("");
        rlt_friend_top.setVisibility(View.VISIBLE);
        fl_search.setVisibility(View.VISIBLE);
        fl_show_search.setVisibility(View.GONE);
        hidkeyBord();
        phoneContactsFragment.resetBlackContacts();

    }
}
