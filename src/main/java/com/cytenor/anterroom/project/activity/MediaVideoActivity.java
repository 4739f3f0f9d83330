/*
 * Plays a local video file, given as the "videoPath" extra, in a VideoView with a MediaController,
 * and hides the progress bar once the player is prepared. Playback starts in onStart. onPause
 * stores the position and stops playback, and onResume seeks back to it. If the player reports an
 * unsupported format, the file is handed to another app through an ACTION_VIEW intent and this
 * screen closes.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.File;

public class MediaVideoActivity extends MyBaseActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnTouchListener {
    private ProgressBar progressBar;
    private VideoView videoView;

    /**
     * Position in milliseconds saved in onPause; -1 means no position is waiting to be restored.
     */
    private int intPositionWhenPause=-1;

    /**
     * Set only by the non-1 branch of setVideoViewLayoutParams, to the display's pixel size.
     */
    private int videoHeight, videoWidth;
    private MediaController mediaController;
    private String path="";
    private TextView tv_preview_file_title;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_video);
        // The "videoPath" extra is required: new File throws a NullPointerException on a null
        // path.
        path=getIntent().getStringExtra("videoPath");
        Uri data = RUtils.getUriFromFile(new File(path));
        initVideoView(data);
    }

    public void initVideoView(Uri data){
        tv_preview_file_title=(TextView)findViewById(R.id.tv_preview_file_title);
        // The title is the file name and its extension joined with a dot, both taken from the URI
        // path.
        tv_preview_file_title.setText(RUtils.getFileName(data.getPath())+"."+RUtils.getFileExt(data.getPath()));
        progressBar=(ProgressBar) findViewById(R.id.progressBar);
        videoView=(VideoView) findViewById(R.id.videoView);
        mediaController=new MediaController(this);
        videoView.setMediaController(mediaController);
        // A timeout of 0 keeps the controller shown until hide() is called.
        mediaController.show(0);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnTouchListener(this);
        videoView.setVideoURI(data);
        // Any mode other than 1 sizes the view to the whole display.
        setVideoViewLayoutParams(2);
        }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onStart(){
        super.onStart();
        // This runs on each onStart, so playback restarts when the screen returns; onResume, which
        // runs next, then seeks to the saved position.
        videoView.start();
        videoView.setFocusable(true);
    }

    /**
     * Mode 1 passes -1 for both sizes and adds four layout rules. Any other value sizes the view
     * to the display's pixel width and height, such as 1080 by 1920 on a display of that size, and
     * adds one rule.
     */
    public void setVideoViewLayoutParams(int i)
    {
        if(1==i)
        {
            RelativeLayout.LayoutParams localLayoutParams=new RelativeLayout.LayoutParams(-1,-1);
            localLayoutParams.addRule(12);
            localLayoutParams.addRule(10);
            localLayoutParams.addRule(9);
            localLayoutParams.addRule(11);
            videoView.setLayoutParams(localLayoutParams);
        }
        else
        {
            DisplayMetrics localDisplayMetrics=new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
            videoHeight=localDisplayMetrics.heightPixels;
            videoWidth=localDisplayMetrics.widthPixels;
            RelativeLayout.LayoutParams localLayoutParams=new RelativeLayout.LayoutParams(videoWidth, videoHeight);
            localLayoutParams.addRule(13);
            videoView.setLayoutParams(localLayoutParams);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer)
    {
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra)
    {
        // The first switch only logs the general error code.
        switch (what)
        {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log. e("text","媒体服务器死机");
                break;
            case MediaPlayer. MEDIA_ERROR_UNKNOWN:
                Log. e("text","发生未知错误");
                break;
            default:
                Log. e("text","onError+"+what);
                break;
        }
        // The detail code decides the action: every case only logs, except
        // MEDIA_ERROR_UNSUPPORTED.
        switch (extra)
        {
            case MediaPlayer. MEDIA_ERROR_TIMED_OUT:
                Log. e("text","操作超时");
                break;
            case MediaPlayer. MEDIA_ERROR_IO:
                Log. e("text","文件或网络相关的IO操作错误");
                break;
            case MediaPlayer. MEDIA_ERROR_MALFORMED:
                Log. e("text","比特流编码标准或文件不符合相关规范");
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                Log. e("text","比特流编码标准或文件符合相关规范,但媒体框架不支持该功能");
                // Passes the file to another video app, granting read permission on the URI, then
                // closes this screen.
                Uri playUri=RUtils.getUriFromFile(new File(path), true);
                Intent playIntent=new Intent(Intent. ACTION_VIEW,playUri);
                playIntent.setDataAndType(playUri,"video/*");
                playIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(playIntent);
                finish();
                break;
            default:
                Log. e("text","onError+"+extra);
                break;
        }
        // Returning false reports the error as not handled, so the framework's default error
        // handling still runs.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer)
    {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // Returning false leaves the touch unconsumed, so the VideoView's own touch handling still
        // happens.
        return false;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The position must be read before stopPlayback, which releases the player.
        intPositionWhenPause=videoView.getCurrentPosition();
        videoView.stopPlayback();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Seeks only when onPause saved a position, then resets the marker so that position is
        // used once.
        if(intPositionWhenPause>=0)
        {
            videoView.seekTo(intPositionWhenPause);
            intPositionWhenPause=-1;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if(videoView!=null)
            videoView=null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        switch (menuItem.getItemId())
        {
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
