/*
 * Shows a QR code built by RUtils from the "qrcode" extra, with the "title" extra as the heading.
 * setupIntent writes into the views found by setupView, so onCreate must call setupView first.
 */
package com.cytenor.anterroom.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.rcommon.RUtils;

public class QrcodeActivity extends MyBaseActivity {
    private TextView tv_title;
    private ImageView img_qrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        setupView();
        setupClick();
        setupIntent();
    }

    public void setupIntent() {
        Intent intent = getIntent();
        String qrcodeurl = intent .getStringExtra("qrcode");
        String title =  intent.getStringExtra("title");
        // A missing extra becomes "", so the generator always gets a non-null string.
        if(qrcodeurl ==null){
            qrcodeurl ="";
        }
        img_qrcode.setImageBitmap(RUtils.generateQRCode(qrcodeurl));
        tv_title.setText(title);
    }

    public void setupView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_qrcode = (ImageView) findViewById(R.id.img_qrcode) ; //二维码图像

    }

    public void setupClick() {

    }
}
