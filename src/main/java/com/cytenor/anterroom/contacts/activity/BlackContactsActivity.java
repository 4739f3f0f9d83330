/*
 * Shows the blacklisted contacts in a BlackContactFragment under a search bar that can be opened
 * and closed. Tapping the search frame hides the top bar, shows the edit field and opens the
 * keyboard. Each text change sends the trimmed query to the fragment. Cancel clears the field,
 * restores the top bar, hides the keyboard and resets the fragment's list. The add icon is hidden
 * on this screen.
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
import com.cytenor.anterroom.contacts.fragment.BlackContactFragment;

public class BlackContactsActivity extends MyBaseActivity implements View.OnClickListener {

    private ImageView img_add;
    private RelativeLayout rlt_friend_top;
    private FrameLayout fl_search;
    private FrameLayout fl_show_search;
    private EditText et_search;
    private TextView btn_cancel;
    private BlackContactFragment blackContactFragment;

    /**
     * 创建黑名单
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_conacts);
        setUpView();
        setUpClick();
    }

    /**
     * 加载布局元素
     */
    private void setUpView() {
        img_add = (ImageView) findViewById(R.id.img_add);
        img_add.setVisibility(View.GONE);
        blackContactFragment = new BlackContactFragment();
        // The fragment is created here, before setUpClick, so the text watcher always has a
        // fragment to call.
        getSupportFragmentManager().beginTransaction().replace(R.id.friend_container,blackContactFragment).commit();
        rlt_friend_top = (RelativeLayout) findViewById(R.id.friend_top);
        fl_search = (FrameLayout) findViewById(R.id.fl_search);
        fl_show_search = (FrameLayout) findViewById(R.id.fl_show_search);
        fl_search.setOnClickListener(this);
        btn_cancel = (TextView) findViewById(R.id.btn_hide_search);
        btn_cancel.setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
    }

    /**
     * 设置点击事件
     */
    private void setUpClick() {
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
                // Runs on every edit, including clearing the field; surrounding spaces are
                // dropped, so "  ab " searches "ab".
                blackContactFragment.searchBlackContacts(s.toString().trim());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add:
                intentAddNewContact();
                break;
            case R.id.fl_search:
                showSearchEdit();
                break;
            case R.id.btn_hide_search:
                hideSearchEdit();
                break;
        }
    }


    private void intentAddNewContact() {

    }

    /**
     * 显示软键盘，显示搜索功能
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
        // Passes the literal text "null", not a null reference, to the fragment as the search
        // opens.
        blackContactFragment.searchBlackContacts("null");
    }

    private void showKeyBord() {
        InputMethodManager inputmanger = (InputMethodManager) BlackContactsActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so it opens the keyboard only when
        // it is hidden.
        inputmanger.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏软键盘
     */
    private void hidkeyBord() {
        // peekDecorView returns null when the window has no decor view yet; the keyboard is then
        // left alone.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) BlackContactsActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    private void hideSearchEdit() {
        // Clearing the text fires afterTextChanged with an empty query, and resetBlackContacts
        // then runs after it.
        et_search.setText("");
        rlt_friend_top.setVisibility(View.VISIBLE);
        fl_search.setVisibility(View.VISIBLE);
        fl_show_search.setVisibility(View.GONE);
        hidkeyBord();
        blackContactFragment.resetBlackContacts();

    }
}
