package com.cytenor.anterroom.mine.widget;

import android.app.Activity;

import com.cytenor.anterroom.R;

public class MineTextPopWindow extends MinePopWindow {

    public MineTextPopWindow(Activity context) {
        super(context, R.layout.popupwindow_mine_text);
    }
}
