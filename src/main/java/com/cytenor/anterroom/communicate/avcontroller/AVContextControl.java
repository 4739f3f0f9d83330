/*
 * Holds the single AVContext of the audio/video SDK. startContext creates it once, and stopContext
 * leaves any entered room and drops the reference. The flags report whether either step is under
 * way, and the constructor falls back to the application instance when no context is given.
 */
package com.cytenor.anterroom.communicate.avcontroller;

import android.content.Context;

import com.cytenor.anterroom.MyApplication;
import com.tencent.av.sdk.AVContext;

//音视频SDK上下文的创建与销毁
class AVContextControl {
    private Context mContext;
    private AVContext mAVContext = null;
    private boolean mIsInStartContext = false;
    private boolean mIsInStopContext = false;

    private String mIdentifier = "";

    AVContextControl(Context context) {
        mContext = context != null ? context : MyApplication.getInstance();
    }

    void setAVConfig(int appId, String accountType, String identifier, String userSig) {
        // Only the identifier is kept, and it is what getSelfIdentifier returns.
        mIdentifier = identifier;
    }

    int startContext() {
        // Returns 0 without creating a second context when one exists or creation is already in
        // progress.
        if (hasAVContext() || mIsInStartContext) {
            return 0;
        }
        mIsInStartContext = true;
        mAVContext = AVContext.createInstance(mContext);
        mIsInStartContext = false;
        // Returns -1 when the SDK gave back no instance.
        return mAVContext == null ? -1 : 0;
    }

    void stopContext() {
        if (mAVContext == null) {
            return;
        }
        mIsInStopContext = true;
        // The room is exited before the context reference is cleared.
        if (mAVContext.getRoom() != null) {
            mAVContext.exitRoom();
        }
        mAVContext = null;
        mIsInStopContext = false;
    }

    boolean hasAVContext() {
        return mAVContext != null;
    }

    AVContext getAVContext() {
        return mAVContext;
    }

    String getSelfIdentifier() {
        return mIdentifier;
    }

    boolean getIsInStartContext() {
        return mIsInStartContext;
    }

    boolean getIsInStopContext() {
        return mIsInStopContext;
    }
}
