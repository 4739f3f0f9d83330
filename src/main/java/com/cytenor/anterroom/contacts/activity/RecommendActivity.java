/*
 * Shows the recommend-friends screen: a background image two thirds of the screen tall, three
 * invite entries, and a bottom popup holding a QR code for face-to-face sharing. onCreate builds
 * the presenter before setupView, setupData and setupClick run, because setupData asks that
 * presenter for background images. The presenter answers through the FirstPageView callbacks, and
 * only onGetRecommendBackSuccess acts on its answer. The QR view is inflated once and reused by
 * every popup that showQrImage creates. Its cancel button dismisses whichever popup is current.
 * The WeChat and phone entries open InviteUsersActivity with extras that choose the invite way.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ab.image.AbImageLoader;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.firstpage.data.AppIndexImage;
import com.cytenor.anterroom.firstpage.data.AppLogoImage;
import com.cytenor.anterroom.firstpage.presenter.FirstPagePresenter;
import com.cytenor.anterroom.firstpage.view.FirstPageView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.List;

public class RecommendActivity extends MyBaseActivity implements View.OnClickListener, FirstPageView {

    private ImageView mRecommendBgImage;
    private ImageView mRecommendWXImage;
    private ImageView mRecommendPhoneImage;
    private ImageView mRecommendFaceToFaceImage;

    /**
     * The popup content and its cancel button and QR image are created once in setupView.
     * popupWindow is replaced on each showQrImage call, so the dismiss in onClick acts on the
     * latest popup.
     */
    private View face_to_face_qr_view;
    private Button mCancerBtn;
    private ImageView mQrImage;
    private PopupWindow popupWindow;

    private int inviteType;

    private FirstPagePresenter firstPagePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        firstPagePresenter = new FirstPagePresenter(this);
        setupView();
        setupData();
        setupClick();
    }

    private void setupView() {
        mRecommendBgImage = (ImageView) findViewById(R.id.recommend_bg_image);
        mRecommendWXImage = (ImageView) findViewById(R.id.recommend_wx_image);
        mRecommendPhoneImage = (ImageView) findViewById(R.id.recommend_phone_image);
        mRecommendFaceToFaceImage = (ImageView) findViewById(R.id.recommend_face_to_face_image);

        // Integer arithmetic, multiplying before dividing: a screen 1920 high gives bgHeight =
        // 1920 * 2 / 3 = 1280, and any remainder is dropped.
        int screenHeight = Utils.getScreenHeight(RecommendActivity.this);
        int screenWidth = Utils.getScreenWidth(RecommendActivity.this);
        int bgHeight = screenHeight * 2 / 3;

        // The layout params are changed in place without calling requestLayout. This takes effect
        // because onCreate runs before the first layout pass.
        mRecommendBgImage.getLayoutParams().width = screenWidth;
        mRecommendBgImage.getLayoutParams().height = bgHeight;

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent so the view can later be handed to a PopupWindow as its
        // content. With no parent, the root layout params from the XML are not applied.
        face_to_face_qr_view = inflater.inflate(R.layout.face_to_face_qr, null);
        mCancerBtn = (Button) face_to_face_qr_view.findViewById(R.id.cancer_btn);
        mQrImage = (ImageView) face_to_face_qr_view.findViewById(R.id.qr_image);
    }

    private void setupData() {

        // The QR code encodes the app download URL. It is set once on the shared popup image, so
        // every popup shows the same bitmap.
        Bitmap down_image = RUtils.generateQRCode(Constant.AppDownLoadUrl);

        mQrImage.setImageBitmap(down_image);

        // The string is the query condition sent to the presenter, and the images come back
        // through onGetRecommendBackSuccess.
        firstPagePresenter.getRecommendBackImages(" AnteroomKey='RecommendFriendsBackImage'");
    }

    private void setupClick() {
        mRecommendWXImage.setOnClickListener(this);
        mRecommendPhoneImage.setOnClickListener(this);
        mRecommendFaceToFaceImage.setOnClickListener(this);
        mCancerBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The WeChat and phone entries map to invite types 1 and 2 for shareWXOrMsg. The
        // face-to-face entry passes the clicked view, which anchors the popup.
        switch (v.getId()) {
            case R.id.recommend_wx_image:
                shareWXOrMsg(1);
                break;
            case R.id.recommend_phone_image:
                shareWXOrMsg(2);
                break;
            case R.id.recommend_face_to_face_image:
                showQrImage(v);
                break;
            case R.id.cancer_btn:

                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    private void showQrImage(View view){

        //创建popupWindow
        popupWindow = new PopupWindow();
        //给窗口设置布局文件
        popupWindow.setContentView(face_to_face_qr_view);
        //popupWindow的宽度和高度

        popupWindow.setWidth(Utils.getScreenWidth(RecommendActivity.this));
        // The popup spans the full screen width and two fifths of the height: for example, 1920 *
        // 2 / 5 = 768.
        popupWindow.setHeight(Utils.getScreenHeight(RecommendActivity.this) * 2 /5);

        //可获得焦点
        popupWindow.setFocusable(true);
        //允许响应外部点击
        popupWindow.setOutsideTouchable(true);
        //设置允许在外点击消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        //设置动画
        popupWindow.setAnimationStyle(R.style.city_pop_animation_bottom);
        //设置弹出窗体的位置(相对的是哪个控件)gravity 放在哪个位置（底部居中《底部、居中》）

        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);

        // Dims the whole activity window to 0.7 alpha while the popup is up. The dismiss listener
        // below restores 1.0. Because the popup is focusable and touchable outside, with a
        // background set, the listener also runs after outside taps and after back presses.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
//        得到这个Activity界面的参数对象
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
//        设置屏幕透明度

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
//                设置屏幕透明度0.0~1.0
                getWindow().setAttributes(lp);
            }
        });
    }

    private void shareWXOrMsg(int inviteType){

        Intent intent = null;
        // Both branches open InviteUsersActivity with mHomePage set to recommend. Only the
        // inviteWay extra differs: wx for 1 and msg for 2.
        if (inviteType == 1){
            intent = new Intent(RecommendActivity.this, InviteUsersActivity.class);
            intent.putExtra("mHomePage", "recommend");
            intent.putExtra("inviteWay", "wx");
        }else if(inviteType == 2){
            intent = new Intent(RecommendActivity.this, InviteUsersActivity.class);
            intent.putExtra("mHomePage", "recommend");
            intent.putExtra("inviteWay", "msg");
        }
        startActivity(intent);
    }

    @Override
    public void onGetAppLogoImagesSuccess(List<AppLogoImage> appLogoImages) {

    }

    @Override
    public void onGetAppIndexImagesSuccess(List<AppIndexImage> appIndexImages) {

    }

    @Override
    public void onGetRecommendBackSuccess(List<AppIndexImage> appIndexImages) {
        // A null or empty result leaves the layout's own background in place.
        if (appIndexImages == null || appIndexImages.isEmpty()) {
            return;
        }
        // Only the first image is used. Its path is appended to the image base URL and loaded into
        // the background view.
        AbImageLoader.getInstance(MyApplication.getInstance()).display(mRecommendBgImage, Constant.ANTEROOM_IMAGE_URL + appIndexImages.get(0).getImage());
    }
}
