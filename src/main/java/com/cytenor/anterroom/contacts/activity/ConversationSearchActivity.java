/*
 * Only inflates the activity_conversation_search layout; this class defines no fields, listeners
 * or other logic.
 */
package com.cytenor.anterroom.contacts.activity;

import android.os.Bundle;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;

public class ConversationSearchActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_search);
    }
}
