/*
 * Manages four video slots laid over an anchor view: slot 0 fills the screen and slots 1 to 3 are
 * small tiles stacked down the right edge. Each slot is bound to one member identifier and video
 * source type held in parallel arrays, and a null identifier marks a slot idle. A show request
 * reuses a slot already bound to the same pair; otherwise it takes the big slot when that slot is
 * free or forced, and else the first idle small slot. Rotation, pause state and the self
 * identifier are kept so that later bindings pick them up.
 */
package com.cytenor.anterroom.communicate.avcontroller;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

//音视频画面层：一个大画面加若干小画面，每个画面对应一个成员的一路视频
class AVUIControl {
    private static final int MAX_VIEW_COUNT = 4;
    private static final int VIDEO_SRC_TYPE_CAMERA = 1;

    private FrameLayout mRootView;
    /**
     * Kept index-aligned with mIdentifiers and mSrcTypes. Child 0 of each view is the name label
     * that bindView writes.
     */
    private FrameLayout[] mVideoViews = new FrameLayout[MAX_VIEW_COUNT];
    private String[] mIdentifiers = new String[MAX_VIEW_COUNT];
    private int[] mSrcTypes = new int[MAX_VIEW_COUNT];
    private String mSelfIdentifier = "";
    private int mRotation = 0;
    private boolean mPaused = false;
    /**
     * Read when local video is shown, so that a front camera view is mirrored.
     */
    public boolean mIsFrontCamera = true;

    AVUIControl(Context context, View anchor) {
        mRootView = new FrameLayout(context);
        if (anchor instanceof ViewGroup) {
            ((ViewGroup) anchor).addView(mRootView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Tiles are 90 dp wide and 4:3 tall, so at density 2 they are 180 by 240 px.
        int smallWidth = (int) (90 * context.getResources().getDisplayMetrics().density);
        int smallHeight = smallWidth * 4 / 3;
        for (int i = 0; i < MAX_VIEW_COUNT; i++) {
            FrameLayout videoView = new FrameLayout(context);
            videoView.setBackgroundColor(Color.BLACK);
            TextView label = new TextView(context);
            label.setTextColor(Color.WHITE);
            videoView.addView(label, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
            FrameLayout.LayoutParams params;
            if (i == 0) {
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                params = new FrameLayout.LayoutParams(smallWidth, smallHeight, Gravity.END | Gravity.TOP);
                // Stacks tiles from the top. With 240 px tiles, slots 1, 2 and 3 start at 0, 240
                // and 480 px.
                params.topMargin = (i - 1) * smallHeight;
            }
            // Slots start hidden and become visible only when bound.
            videoView.setVisibility(View.GONE);
            mRootView.addView(videoView, params);
            mVideoViews[i] = videoView;
        }
    }

    void setSelfId(String selfId) {
        mSelfIdentifier = selfId;
    }

    void setRotation(int rotation) {
        mRotation = rotation;
        // Applied to every slot now, and bindView reapplies mRotation to slots bound later.
        for (FrameLayout videoView : mVideoViews) {
            videoView.setRotation(rotation);
        }
    }

    void setMirror(boolean isMirror, String identifier) {
        int index = getViewIndexById(identifier, VIDEO_SRC_TYPE_CAMERA);
        if (index != -1) {
            // Flips only the camera slot of that member, and does nothing when the member has no
            // camera slot.
            mVideoViews[index].setScaleX(isMirror ? -1 : 1);
        }
    }

    int getIdleViewIndex(int start) {
        for (int i = start; i < MAX_VIEW_COUNT; i++) {
            // A null identifier marks an idle slot. Pass 1 as start to search the small slots
            // only.
            if (mIdentifiers[i] == null) {
                return i;
            }
        }
        return -1;
    }

    int getViewIndexById(String identifier, int videoSrcType) {
        if (identifier == null) {
            return -1;
        }
        for (int i = 0; i < MAX_VIEW_COUNT; i++) {
            // A match needs both identifier and source type, so one member can hold a camera slot
            // and also a slot of another source type.
            if (identifier.equals(mIdentifiers[i]) && mSrcTypes[i] == videoSrcType) {
                return i;
            }
        }
        return -1;
    }

    void setLocalHasVideo(boolean isLocalHasVideo, boolean forceToBigView, String identifier) {
        // Also updates the self identifier that bindView uses to blank labels.
        mSelfIdentifier = identifier;
        if (isLocalHasVideo) {
            int index = showVideoView(identifier, VIDEO_SRC_TYPE_CAMERA, forceToBigView);
            if (index != -1) {
                // Mirrors the local camera view while the front camera is in use.
                mVideoViews[index].setScaleX(mIsFrontCamera ? -1 : 1);
            }
        } else {
            // closeVideoView ignores -1, so a member with no slot needs no check here.
            closeVideoView(getViewIndexById(identifier, VIDEO_SRC_TYPE_CAMERA));
        }
    }

    void setRemoteHasVideo(String identifier, int videoSrcType, boolean remoteHasVideo, boolean forceToBigView, boolean isPlaceholder) {
        if (remoteHasVideo) {
            showVideoView(identifier, videoSrcType, forceToBigView);
        } else {
            closeVideoView(getViewIndexById(identifier, videoSrcType));
        }
    }

    void setSmallVideoViewLayout(boolean isRemoteHasVideo, String identifier, int videoSrcType) {
        if (isRemoteHasVideo) {
            int index = getViewIndexById(identifier, videoSrcType);
            if (index == -1) {
                // Unlike showVideoView, this never takes the big slot. It does nothing when the
                // pair is already shown or every small slot is busy.
                int idle = getIdleViewIndex(1);
                if (idle != -1) {
                    bindView(idle, identifier, videoSrcType);
                }
            }
        } else {
            closeVideoView(getViewIndexById(identifier, videoSrcType));
        }
    }

    void closeMemberVideoView(String identifier) {
        for (int i = 0; i < MAX_VIEW_COUNT; i++) {
            // Closes every slot of the member, whatever its source type.
            if (identifier != null && identifier.equals(mIdentifiers[i])) {
                closeVideoView(i);
            }
        }
    }

    void onResume() {
        mPaused = false;
        mRootView.setVisibility(View.VISIBLE);
    }

    void onPause() {
        // mPaused makes bindView keep newly bound slots invisible until onResume.
        mPaused = true;
        mRootView.setVisibility(View.INVISIBLE);
    }

    void onDestroy() {
        for (int i = 0; i < MAX_VIEW_COUNT; i++) {
            closeVideoView(i);
        }
        // Detaches the overlay from the anchor it was added to.
        if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }

    private int showVideoView(String identifier, int videoSrcType, boolean forceToBigView) {
        int index = getViewIndexById(identifier, videoSrcType);
        if (index == -1) {
            // Takes the big slot when forced or empty, otherwise the first idle small slot. The
            // result is -1 when all small slots are taken and the big slot is occupied without
            // force.
            index = forceToBigView || mIdentifiers[0] == null ? 0 : getIdleViewIndex(1);
            if (index == -1) {
                return -1;
            }
            // Before forcing into an occupied big slot, its current member moves to an idle small
            // slot and keeps its mirroring. With no idle small slot, that member is replaced.
            if (index == 0 && mIdentifiers[0] != null) {
                int idle = getIdleViewIndex(1);
                if (idle != -1) {
                    bindView(idle, mIdentifiers[0], mSrcTypes[0]);
                    mVideoViews[idle].setScaleX(mVideoViews[0].getScaleX());
                }
                // The big slot's mirroring is reset here. setLocalHasVideo mirrors it again after
                // return when it holds the local camera.
                mVideoViews[0].setScaleX(1);
            }
            bindView(index, identifier, videoSrcType);
        }
        return index;
    }

    private void bindView(int index, String identifier, int videoSrcType) {
        mIdentifiers[index] = identifier;
        mSrcTypes[index] = videoSrcType;
        FrameLayout videoView = mVideoViews[index];
        ((TextView) videoView.getChildAt(0)).setText(identifier.equals(mSelfIdentifier) ? "" : identifier);
        videoView.setRotation(mRotation);
        videoView.setVisibility(mPaused ? View.INVISIBLE : View.VISIBLE);
    }

    private void closeVideoView(int index) {
        if (index < 0 || index >= MAX_VIEW_COUNT) {
            return;
        }
        mIdentifiers[index] = null;
        mSrcTypes[index] = 0;
        // Resets mirroring so the next member bound here starts unflipped.
        mVideoViews[index].setScaleX(1);
        mVideoViews[index].setVisibility(View.GONE);
    }
}
