/*
 * Hosts a FriendFragment and a search bar that switches the top area between a title bar and an
 * input field. Each text change in the search field is forwarded to the fragment's searchFriends,
 * and closing the search clears the field and calls resetFriends. The add button opens
 * AddNewContactActivity with an "ApplyType" extra of 1.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.contacts.fragment.FriendFragment;

public class FriendActivity extends MyBaseActivity implements View.OnClickListener{
    private ImageView img_add;
    private FriendFragment friendFragment;
    private RelativeLayout rlt_friend_top;
    private FrameLayout fl_search;
    private FrameLayout fl_show_search;
    private Button btn_cancel;
    private EditText et_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);

        setUpView();
        setUpClick();
    }

    private void setUpView(){
        img_add = (ImageView) findViewById(R.id.img_add);
        friendFragment = new FriendFragment();
        // The fragment is created here, before the text watcher that calls into it is attached in
        // setUpClick.
        getSupportFragmentManager().beginTransaction().replace(R.id.friend_container,friendFragment).commit();
        rlt_friend_top = (RelativeLayout) findViewById(R.id.friend_top);
        fl_search = (FrameLayout) findViewById(R.id.fl_search);
        fl_show_search = (FrameLayout) findViewById(R.id.fl_show_search);
        fl_search.setOnClickListener(this);
        btn_cancel = (Button) findViewById(R.id.btn_hide_search);
        btn_cancel.setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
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
                // Called on every edit, including the programmatic clear in hideSearchEdit, so the
                // fragment sees an empty query there before resetFriends.
                friendFragment.searchFriends(s.toString().trim());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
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

    private void intentAddNewContact(){
        Intent intent = new Intent(this, AddNewContactActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("ApplyType",1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void showSearchEdit(){
        rlt_friend_top.setVisibility(View.GONE);
        fl_search.setVisibility(View.GONE);
        fl_show_search.setVisibility(View.VISIBLE);
        // Focus has to be enabled and requested before the keyboard is toggled, or the toggled
        // input would have no target field.
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
        et_search.findFocus();

        showKeyBord();
        //过滤掉好友列表和圈列表的布局
        friendFragment.searchFriends("null");
    }

    private void showKeyBord(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so this shows it only when it is currently
        // hidden.
        imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
    }
    private void hidkeyBord(){
        // peekDecorView returns null if the window has no decor yet, in which case there is no
        // token to hide the keyboard from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    private void hideSearchEdit(){
        // Clearing first fires afterTextChanged with an empty query; resetFriends then restores
        // the full lists.
        et_search.setText("");
        rlt_friend_top.setVisibility(View.VISIBLE);
        fl_search.setVisibility(View.VISIBLE);
        fl_show_search.setVisibility(View.GONE);
        hidkeyBord();
        //重置过滤掉的好友列表和圈列表的布局
        friendFragment.resetFriends();
    }
}
