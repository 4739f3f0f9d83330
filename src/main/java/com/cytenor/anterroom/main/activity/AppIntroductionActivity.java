/*
 * Hosts a sliding pager for introduction pages shown on first use. onCreate lays out the pager and
 * sets its navigation dots. setupView then reads the per-version first-start flag from shared
 * preferences and goes straight to the login screen, finishing this activity.
 * onGetAppIndexImagesSuccess fills the pager with three built-in images and shows a button on the
 * last page. That button records the current version as seen and also moves on to login.
 */
package com.cytenor.anterroom.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ab.util.AbAppUtil;
import com.ab.view.sliding.AbSlidingPlayView;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;

import java.util.List;
import java.util.Map;

/**
 * 首次使用APP时显示平台介绍
 */
public class AppIntroductionActivity extends MyBaseActivity {

    private AbSlidingPlayView abSlidingPlayView;

    /**
     * Public and static, so one value is shared by every instance and readable from other classes.
     */
    public static String spaceId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_induction);

        setupPresenter();
        setupView();
    }

    protected void setupPresenter() {

    }

    protected void setupView() {
        abSlidingPlayView = (AbSlidingPlayView)findViewById(R.id.mAbSlidingPlayView);
        //显示的顺序为添加的顺序
        abSlidingPlayView.setNavPointWidth(40);
        abSlidingPlayView.setNavHorizontalGravity(Gravity.CENTER); //对齐方式:
        abSlidingPlayView.setNavBottomMargin(100);  //设置底部的间隔
        // The navigation settings above are applied before initView builds the pager.
        abSlidingPlayView.initView(AppIntroductionActivity.this);
        String currentVersionName = AbAppUtil.getPackageInfo(this).versionName;
        // The key combines "V" with the version name, so a new version name starts with no stored
        // value and the default true applies.
        boolean isFirstStart = (boolean) SharedPreferencesHelper.getInstance().getData("V"+currentVersionName,true);

        Intent intent = new Intent(this,LoginActivity.class);
        startActivity(intent);
        // Finishing after startActivity removes this screen from the back stack, so going back
        // from login does not return here.
        finish();
    }

    public void onGetAppIndexImagesSuccess(List<Map> ImageMaps){
        int[] images = {

                R.mipmap.introduce_image_one,
                R.mipmap.introduce_image_second,
                R.mipmap.introduce_image_three,
        };

        String versionFileUrl = Constant.VERSION_FILE_URL;

        for(int i = 0;i<images.length;i++) {
            View mPlayView = LayoutInflater.from(this).inflate(R.layout.app_induction_item, null);
            ImageView mPlayImage = (ImageView)mPlayView.findViewById(R.id.mPlayImage);
            Button button = (Button) mPlayView.findViewById(R.id.btn_experience);
            // Compares resource ids, so the button appears on the page whose image is the last
            // entry of the array.
            if(images[images.length - 1] == images[i]){
                button.setVisibility(View.VISIBLE);
            }
            mPlayImage.setImageResource(images[i]);
            abSlidingPlayView.addView(mPlayView);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String currentVersionName = AbAppUtil.getPackageInfo(AppIntroductionActivity.this).versionName;
                    // Saving false under the version key marks this version's introduction as
                    // seen.
                    SharedPreferencesHelper.getInstance().saveData("V"+currentVersionName,false);
                    Intent intent = new Intent(AppIntroductionActivity.this,LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }
}
