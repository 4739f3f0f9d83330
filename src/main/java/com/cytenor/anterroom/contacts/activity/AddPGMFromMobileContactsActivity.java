/*
 * Lets the user pick phone contacts to add to a project group. The SubProjectInfo comes from the
 * intent extra "group" and is handed to AddPGMFromMobileContactsFragment, which shows the contacts
 * and keeps the selection. A search bar swaps in for the header, and each edit is forwarded to the
 * fragment's filter. onSave turns the selection into a JSON "Rows" array and sends it through
 * AddPGMByMobileContactsPresenter. On success the activity reports RESULT_OK and closes.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.contacts.View.AddPGMByMobileContactsView;
import com.cytenor.anterroom.contacts.data.PhoneContact;
import com.cytenor.anterroom.contacts.fragment.AddPGMFromMobileContactsFragment;
import com.cytenor.anterroom.contacts.presenter.AddPGMByMobileContactsPresenter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPGMFromMobileContactsActivity extends MyBaseActivity implements View.OnClickListener, AddPGMByMobileContactsView {
    private TextView tv_detail_title;
    private FrameLayout fl_search, fl_show_search;
    private TextView tv_srarch, btn_cancel;
    private EditText et_search;
    private RelativeLayout rlt_friend_top;

    private AddPGMByMobileContactsPresenter addPGMByMobileContactsPresenter;
    private AddPGMFromMobileContactsFragment phoneContactsFragment;
    private SubProjectInfo subProjectInfo;
    private String add_member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pgm_from_mobile_contacts);
        addPGMByMobileContactsPresenter = new AddPGMByMobileContactsPresenter(this);
        // setupIntent has to run before setUpView, since the fragment receives subProjectInfo
        // there. In the reverse order the fragment would get null.
        setupIntent();
        setUpView();
        setUpClick();
    }

    private void setupIntent(){
        subProjectInfo = (SubProjectInfo) getIntent().getSerializableExtra("group");
        add_member = getIntent().getStringExtra("add");
    }

    private void setUpView() {
        tv_srarch = (TextView) findViewById(R.id.tv_srarch);
        tv_detail_title = (TextView)findViewById(R.id.tv_detail_title);
        tv_detail_title.setText(R.string.phone_contects);
        phoneContactsFragment = new AddPGMFromMobileContactsFragment();
        // The group is assigned straight to the fragment's field before the transaction is
        // committed.
        phoneContactsFragment.subProjectInfo = subProjectInfo;
        getSupportFragmentManager().beginTransaction().replace(R.id.friend_container, phoneContactsFragment).commit();

        rlt_friend_top = (RelativeLayout) findViewById(R.id.friend_top);
        fl_search = (FrameLayout) findViewById(R.id.fl_search);
        fl_show_search = (FrameLayout) findViewById(R.id.fl_show_search);
        fl_search.setOnClickListener(this);
        btn_cancel = (TextView) findViewById(R.id.btn_hide_search);
        btn_cancel.setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
    }

    /**
     * Only the text watcher is wired here, because the click listeners are set in setUpView.
     */
    private void setUpClick() {

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends the trimmed text to the fragment, so "  Li " is searched as
                // "Li". This includes the clear made by hideSearchEdit, which sends "".
                phoneContactsFragment.searchBlackContacts(s.toString().trim());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_search:
                showSearchEdit();
                break;
            case R.id.btn_hide_search:
                hideSearchEdit();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the title bar and the search entry, shows the input box and focuses it.
     */
    private void showSearchEdit() {
        rlt_friend_top.setVisibility(View.GONE);
        fl_search.setVisibility(View.GONE);
        fl_show_search.setVisibility(View.VISIBLE);
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
        et_search.findFocus();
        showKeyBord();
        // This passes the literal four-character string "null", not a null reference.
        phoneContactsFragment.searchBlackContacts("null");
    }

    private void showKeyBord() {
        //自动弹出输入法
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the keyboard's state rather than forcing it open.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    private void hidkeyBord() {
        //隐藏输入法
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * 取消显示搜索界面
     */
    private void hideSearchEdit() {
        // Clearing the text first fires the watcher with "", and then resetBlackContacts restores
        // the fragment's list.
        et_search.setText("");
        rlt_friend_top.setVisibility(View.VISIBLE);
        fl_search.setVisibility(View.VISIBLE);
        fl_show_search.setVisibility(View.GONE);
        hidkeyBord();
        phoneContactsFragment.resetBlackContacts();
    }

    public void onSave(View view) {
        // The selection list belongs to the fragment, and an empty one stops the send with a
        // toast.
        if (phoneContactsFragment.selectFriendList.size() == 0) {
            showToast(getString(R.string.select_atleast_one_member));
        }
        else{
            JSONObject entities = new JSONObject();
            JSONArray Row = new JSONArray();
            try {
                for (PhoneContact phoneContact : phoneContactsFragment.selectFriendList) {
                    JSONObject jsonObject = new JSONObject();
                    // Contacts without an app account are sent by RemarkName and MobilePhone, and
                    // registered ones by UserId and TXUserId. For example, two picks give
                    // {"Rows":[{"RemarkName":..,"MobilePhone":..},{"UserId":..,"TXUserId":..}]}.
                    if(phoneContact.getUserInfo() == null){
                        jsonObject.put("RemarkName",  phoneContact.getLocalName());
                        jsonObject.put("MobilePhone", phoneContact.getPhoneNumber());
                    }else{
                        jsonObject.put("UserId",   phoneContact.getUserInfo().getId());
                        jsonObject.put("TXUserId", phoneContact.getUserInfo().getTXUserId());
                    }
                    Row.put(jsonObject);
                }
                entities.put("Rows", Row);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Project id, sub-project id, TX group id and group name all come from the
            // SubProjectInfo read in setupIntent.
            addPGMByMobileContactsPresenter.sendProjectVerifyApplyofAddressList(subProjectInfo.getProjectId(), subProjectInfo.getId(), subProjectInfo.getTXGroupId(), subProjectInfo.getName(), entities);
        }
    }

    @Override
    public void AddPGMByMobileContactsSuccess() {
        showToast(getString(R.string.send_msg_ok));
        setResult(RESULT_OK);
        finish();
    }
}
