/*
 * Hosts ContactsSearchFragment as the results list and passes it the trimmed text after every
 * edit. The boolean returned by searchGroups decides whether the results container or the empty
 * view is shown. Tapping the cancel text hides the keyboard and closes the screen, as does
 * touching the empty view.
 */
package com.cytenor.anterroom.contacts.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.contacts.fragment.ContactsSearchFragment;

public class ContactsSearchActivity extends MyBaseActivity implements View.OnClickListener {

    private TextView btn_hide_search;
    private TextView contacts_search_space_text;
    private LinearLayout llt_search_empty;
    private FrameLayout fl_container;
    private EditText et_search;

    private ContactsSearchFragment contactsSearchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_contacts_search);
        setupView();
        setupClick();
    }
    private void setupView(){
        contacts_search_space_text = (TextView) findViewById(R.id.contacts_search_space_text);
        et_search = (EditText) findViewById(R.id.et_search);
        btn_hide_search = (TextView) findViewById(R.id.btn_hide_search);
        llt_search_empty = (LinearLayout) findViewById(R.id.llt_search_empty);
        fl_container = (FrameLayout) findViewById(R.id.container);

        contactsSearchFragment = new ContactsSearchFragment();
        // The fragment is created and attached here, before the text watcher added in setupClick
        // can call searchGroups on it.
        getSupportFragmentManager().beginTransaction().replace(R.id.container,contactsSearchFragment).commit();
        contacts_search_space_text.setVisibility(View.GONE);
    }

    private void setupClick(){
        btn_hide_search.setOnClickListener(this);
        // Any touch on the empty view finishes the activity; returning false leaves the event
        // unconsumed.
        llt_search_empty.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, "  abc " is searched as "abc"; a true result hides the container
                // and shows the empty view, and false switches them back.
                boolean isEmpty = contactsSearchFragment.searchGroups(s.toString().trim());
                if (isEmpty){
                    fl_container.setVisibility(View.GONE);
                    llt_search_empty.setVisibility(View.VISIBLE);
                }else {
                    fl_container.setVisibility(View.VISIBLE);
                    llt_search_empty.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_hide_search:
                hideMsgIputKeyboard();
                finish();
                break;
        }
    }
}
