/*
 * Shows a profile head image and, for the current user, lets it be replaced from the camera or the
 * photo album. A captured or picked image is first turned upright when its recorded degree is
 * non-zero. It is then cropped in ClipHeaderActivity, and the cropped file path is uploaded
 * through UploadFaceImagePresenter. The crop path is held in headTemp between onActivityResult and
 * the OnUploadFaceImageSuccess callback, which shows that file and writes it to the saved profile
 * and to GlobalData's user. When a "faceImage" extra is passed, the image is only displayed and
 * the change button stays hidden.
 */
package com.cytenor.anterroom.mine.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.image.AbImageLoader;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.UserProfileManager;
import com.cytenor.anterroom.mine.clip.ClipHeaderActivity;
import com.cytenor.anterroom.mine.presenter.UploadFaceImagePresenter;
import com.cytenor.anterroom.mine.view.MyDetailView;
import com.cytenor.anterroom.rcommon.RUtils;

public class MyHeadImgActivity extends MyBaseActivity implements MyDetailView {
    private ImageView img_my_head;
    private Button btn_more;
    private ImageView img_back;
    private TextView tv_title;

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them, so the
     * three values must stay distinct.
     */
    public static final int OPEN_CAMERA = 0;
    public static final int SELECT_PHOTO = 1;
    public static final int CROP_PHOTO = 2;

    /**
     * Output URI of the last camera capture, kept in a field because the OPEN_CAMERA result reads
     * it from here rather than from the returned intent.
     */
    private Uri uri;
    /**
     * Starts from the inherited PHOTO_ROOT; replaced by the cropped file's path before each upload
     * and read back when the upload succeeds.
     */
    private String headTemp = PHOTO_ROOT + "/headtemp.jpg";
    private UploadFaceImagePresenter uploadFaceImagePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_head_img);
        uploadFaceImagePresenter = new UploadFaceImagePresenter(this);
        setupView();
        setupClick();
        // A return of -1 from CreateFileToSDCard is treated as no external storage; the screen
        // still opens and only a toast is shown.
        if (CreateFileToSDCard("anterroom/photo/") == -1) {
            Toast.makeText(this, R.string.not_find_sd_card, Toast.LENGTH_SHORT).show();
        }
    }

    public void setupView() {
        btn_more = (Button) findViewById(R.id.btn_more);
        img_back = (ImageView) findViewById(R.id.back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_my_head = (ImageView) findViewById(R.id.img_my_head);
        String faceImage = getIntent().getStringExtra("faceImage");
        // Another person's image arrives as a URL in the extra: it gets a title and no change
        // button.
        if (faceImage != null) {
            tv_title.setText(R.string.headImage);
            AbImageLoader.getInstance(this).display(img_my_head, faceImage);
        }else{
            btn_more.setVisibility(View.VISIBLE);
            // The user's face image may be a remote URL or, after a local upload, a file path
            // (OnUploadFaceImageSuccess stores headTemp), so it is loaded one way or the other.
            if(GlobalData.getInstace().user.getFaceImage().startsWith("http")){
                AbImageLoader.getInstance(this).display(img_my_head, GlobalData.getInstace().user.getFaceImage());
            }else{
                img_my_head.setImageBitmap(RUtils.getBitmapForFile(GlobalData.getInstace().user.getFaceImage()));
            }
        }
    }

    public void setupClick() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    public void more(View view) {
        AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setItems(new String[]{getString(R.string.take_photo), getString(R.string.photo_albums)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index follows the setItems array: 0 is the camera entry, 1 the album
                        // entry.
                        switch (which) {
                            case 0:
                                startCamera();
                                break;
                            case 1:
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, SELECT_PHOTO);
                                break;
                        }
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

    }

    /**
     * 打开相机
     */
    private void startCamera() {
        // The capture is written to external storage, so it is refused with a toast when that
        // storage is not mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                // Inserting an empty MediaStore row yields the URI that the camera app is told,
                // through EXTRA_OUTPUT, to write the photo to.
                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                getImageByCamera.putExtra("orientation", 0);
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(getImageByCamera, OPEN_CAMERA);
            } catch (Exception e) {
                // Failure to create the row or start the camera is reported as a toast that names
                // the camera permission, instead of crashing.
                Toast.makeText(this, getString(R.string.fail_to_start) + "：" + getString(R.string.permission_take_photo), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, R.string.not_find_sd_card, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for all three request codes; only super is
        // called.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case OPEN_CAMERA:
                    int degree = 0;
                    Bitmap bitmap;
                    if (uri != null) {
                        String path = RUtils.getPathFromUri(this, uri);
                        degree = RUtils.readPictureDegree(path);
                        // A non-zero degree read from the file (e.g. 90) means the pixels are
                        // rotated back and the upright copy is saved as a new MediaStore image,
                        // whose URI replaces the field before cropping.
                        if (Math.abs(degree) > 0) {
                            bitmap = RUtils.getBitmapFromUri(this, uri);
                            Bitmap newBitmap = RUtils.rotaingImageView(degree, bitmap);
                            uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), newBitmap, null, null));
                        }
                        // 640 is the crop side length, forwarded to ClipHeaderActivity as
                        // "side_length".
                        startPhotoZoom(uri, 640);
                    }
                    break;
                case SELECT_PHOTO:
                    if (data != null) {
                        // This local uri shadows the field, so an album pick leaves the last
                        // camera URI untouched.
                        Uri uri = data.getData();
                        if (uri != null) {
                            String path = RUtils.getPathFromUri(this, uri);
                            //得到角度
                            degree = RUtils.readPictureDegree(path);
                            if (Math.abs(degree) > 0) {
                                bitmap = RUtils.getBitmapFromUri(this, uri);
                                Bitmap newBitmap = RUtils.rotaingImageView(degree, bitmap);
                                uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), newBitmap, null, null));
                            }
                            startPhotoZoom(uri, 640);
                        }
                    }
                    break;
                case CROP_PHOTO:
                    if (data != null) {
                        Uri uri = data.getData();
                        // The path is stored in headTemp because OnUploadFaceImageSuccess reads
                        // that field, not its own argument.
                        headTemp = uri.getPath();
                        uploadFaceImagePresenter.uploadFaceImage(headTemp);
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 图片截取
     * @param uri
     * @param size
     */
    private void startPhotoZoom(Uri uri, int size) {
        // A null URI starts no crop, so nothing gets uploaded.
        if (uri != null) {
            Intent intent = new Intent();
            intent.setClass(this, ClipHeaderActivity.class);
            intent.setData(uri);
            intent.putExtra("side_length", size);
            startActivityForResult(intent, CROP_PHOTO);
        }
    }

    /**
     * Required by MyDetailView; this screen only acts on the face image upload callback.
     */
    @Override
    public void modifyOnSuccess() {

    }

    @Override
    public void OnUploadFaceImageSuccess(String fileUri) {
        // Display, persist under "FaceImage", then update the in-memory user, so a later setupView
        // takes the local-file branch for this path.
        img_my_head.setImageBitmap(RUtils.getBitmapForFile(headTemp));
        UserProfileManager.getInstance().saveData("FaceImage", headTemp);
        GlobalData.getInstace().user.setFaceImage(headTemp);
    }
}
