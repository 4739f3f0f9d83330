/*
 * Bridges the gallery library's scroll pause hooks to Glide. pause() halts and resume() restarts
 * all Glide requests tied to the application context, so thumbnails stop loading while a list
 * scrolls or flings.
 */
package com.cytenor.anterroom.project.listener;

import com.bumptech.glide.Glide;
import com.cytenor.anterroom.MyApplication;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

public class GlidePauseOnScrollListener extends PauseOnScrollListener {

    public GlidePauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void resume() {
        Glide.with(MyApplication.getInstance()).resumeRequests();
    }

    @Override
    public void pause() {
        Glide.with(MyApplication.getInstance()).pauseRequests();
    }
}
