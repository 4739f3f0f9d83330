/*
 * Abstract base for group-list screens built on the activity_group layout. During setupView a
 * subclass creates the list fragment through setupGroupFragment and setGroupFragment, and the base
 * class commits it into group_container. The base class also wires a search bar that sends each
 * edit to the fragment's searchGroups and resets the list on cancel. Subclasses also supply the
 * title through setTtile and the add-button action through intentAddNewContact.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.contacts.fragment.BaseGroupFragment;

public abstract class BaseGroupActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Set only through setGroupFragment, this must be non-null before setupView commits it and
     * before any search event.
     */
    private BaseGroupFragment groupFragment;
    private RelativeLayout rlt_group_top;
    private EditText et_search;
    private TextView btn_cancel;
    /**
     * The title view and add icon are public, so subclasses can change them in their hooks.
     */
    public TextView tv_group_title;
    private FrameLayout fl_search, fl_show_search;
    public ImageView img_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        setupView();
        setupClick();
    }

    protected void setupView(){
        img_add = (ImageView)findViewById(R.id.img_add);
        // The subclass must call setGroupFragment inside setupGroupFragment. Otherwise the replace
        // on the next line receives null.
        setupGroupFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.group_container, getGroupFragment()).commit();
        rlt_group_top = (RelativeLayout) findViewById(R.id.group_top);
        fl_search = (FrameLayout) findViewById(R.id.fl_search);
        fl_show_search = (FrameLayout) findViewById(R.id.fl_show_search);
        fl_search.setOnClickListener(this);
        btn_cancel = (TextView) findViewById(R.id.btn_hide_search);
        btn_cancel.setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_group_title = (TextView)findViewById(R.id.tv_group_title);
        // This is called after tv_group_title is found, so a subclass's setTtile can set text on
        // it.
        setTtile();
    }

    private void setupClick(){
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
                // Each edit sends the trimmed text, so " team " is searched as "team".
                groupFragment.searchGroups(s.toString().trim());
            }
        });
    }

    public BaseGroupFragment getGroupFragment() {
        return groupFragment;
    }

    public void setGroupFragment(BaseGroupFragment groupFragment) {
        this.groupFragment = groupFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fl_search:
                showSearchEdit();
                break;
            case R.id.btn_hide_search:
                hideSearchEdit();
                break;
            case R.id.img_add:
                // The add button's action is left entirely to the subclass.
                intentAddNewContact();
                break;
            default:
                break;
        }
    }

    private void showSearchEdit() {
        rlt_group_top.setVisibility(View.GONE);
        fl_search.setVisibility(View.GONE);
        fl_show_search.setVisibility(View.VISIBLE);
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
        et_search.findFocus();
        showKeyBord();
        // The literal string "null" is sent to the fragment when the search box opens.
        groupFragment.searchGroups("null");
    }

    private void showKeyBord() {
        //自动弹出输入法
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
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
    private void hideSearchEdit() {
        // Clearing the box fires searchGroups(""), and then resetGroups restores the full list.
        et_search.setText("");
        rlt_group_top.setVisibility(View.VISIBLE);
        fl_search.setVisibility(View.VISIBLE);
        fl_show_search.setVisibility(View.GONE);
        hidkeyBord();
        groupFragment.resetGroups();
    }

    /**
     * setTtile runs at the end of setupView, setupGroupFragment runs before the fragment commit,
     * and intentAddNewContact runs when img_add is clicked.
     */
    protected abstract void setTtile();

    public abstract void setupGroupFragment();
    protected abstract void intentAddNewContact();
}
