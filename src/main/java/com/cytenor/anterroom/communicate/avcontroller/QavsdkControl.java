/*
 * Process-wide singleton that fronts an AV context controller and an optional video UI controller,
 * and keeps a list of remote video member ids plus one static room reference. initQavsdk must
 * store a context before the first getInstance, because the constructor builds the context
 * controller from that context once. UI methods do nothing until initAvUILayer creates the UI
 * controller, and again after onDestroy clears it. Methods null-check a controller and delegate,
 * or return false, null, -1 or -99999998.
 */
package com.cytenor.anterroom.communicate.avcontroller;

import android.content.Context;
import android.view.View;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVVideoCtrl;

import java.util.ArrayList;

public class QavsdkControl {
    private static final String TAG = "QavsdkControl";
    private AVContextControl mAVContextControl = null;
    /**
     * Null until initAvUILayer runs and set back to null by onDestroy; while it is null, each UI
     * method below is a no-op.
     */
    private AVUIControl mAVUIControl = null;

    private static QavsdkControl instance = null;
    /**
     * Read only when the singleton is first built, so a later initQavsdk call does not reach an
     * instance that already exists.
     */
    private static Context mContext;

    /**
     * Static, so it is shared regardless of instance; getQualityTips calls getQualityTips on it
     * directly, so it must be set before that call.
     */
    private static AVRoomMulti avRoomMulti;

    /**
     * Insertion-ordered and allows duplicates; getRemoteVideoIds hands out this same list, so
     * changes made by callers show up here.
     */
    private ArrayList<String> remoteVideoIds = new ArrayList<>();

    private QavsdkControl(Context activityContext) {
        mAVContextControl = new AVContextControl(activityContext);
    }

    public static QavsdkControl getInstance() {
        if (instance == null)
            instance = new QavsdkControl(mContext);
        return instance;
    }

    public static void initQavsdk(Context context) {
        mContext = context;
    }

    public ArrayList<String> getRemoteVideoIds() {
        return remoteVideoIds;
    }

    /**
     * No duplicate check: adding "u1" twice stores it twice, and one
     * removeRemoteVideoMembers("u1") then leaves one copy.
     */
    public void addRemoteVideoMembers(String id) {
        remoteVideoIds.add(id);
    }

    public void removeRemoteVideoMembers(String id) {
        if (remoteVideoIds.contains(id)) {
            remoteVideoIds.remove(id);
        }
    }

    public void clearVideoMembers() {
        remoteVideoIds.clear();
    }

    public int startContext() {
        // Returns the fixed code -99999998 instead of a controller result when no context
        // controller exists.
        return mAVContextControl == null ? -99999998 : mAVContextControl.startContext();
    }

    public void setAvConfig(int appId, String appAcountType, String uin, String userSig) {
        if (mAVContextControl != null) {
            mAVContextControl.setAVConfig(appId, appAcountType, uin, userSig);
        }
    }

    public void stopContext() {
        if (mAVContextControl != null) {
            mAVContextControl.stopContext();
        }
    }

    public boolean hasAVContext() {
        return mAVContextControl == null ? false : mAVContextControl.hasAVContext();
    }

    public String getSelfIdentifier() {
        return mAVContextControl == null ? null : mAVContextControl.getSelfIdentifier();
    }

    public static AVRoomMulti getAvRoomMulti() {
        return avRoomMulti;
    }

    public static void setAvRoomMulti(AVRoomMulti avRoomMulti) {
        QavsdkControl.avRoomMulti = avRoomMulti;
    }

    public boolean getIsInStartContext() {
        return mAVContextControl == null ? false : mAVContextControl.getIsInStartContext();
    }

    public boolean getIsInStopContext() {
        return mAVContextControl == null ? false : mAVContextControl.getIsInStopContext();
    }

    public void setMirror(boolean isMirror) {
        if (mAVUIControl != null) {
            mAVUIControl.setMirror(isMirror, getSelfIdentifier());
        }
    }

    public AVContext getAVContext(){
        return mAVContextControl == null ? null : mAVContextControl.getAVContext();
    }

    /**
     * Unlike the overload below, this one calls setRemoteHasVideo on the UI controller with two
     * fixed flags, true then false.
     */
    public void setRemoteHasVideo(String viewTag, int nSubCmd, boolean remoteHasVideo) {
        if (mAVUIControl != null) {
            mAVUIControl.setRemoteHasVideo(viewTag, nSubCmd, remoteHasVideo, true, false);
        }
    }

    /**
     * Replaces any existing UI controller without calling its onDestroy.
     */
    public void initAvUILayer(Context activityContext, View anchor) {
        mAVUIControl = new AVUIControl(activityContext, anchor);
    }

    public void onResume() {
        if (mAVUIControl != null) {
            mAVUIControl.onResume();
        }
    }

    public void onPause() {
        if (mAVUIControl != null) {
            mAVUIControl.onPause();
        }
    }

    public void onDestroy() {
        if (mAVUIControl != null) {
            mAVUIControl.onDestroy();
            // Clearing the reference turns later UI calls into no-ops until initAvUILayer is
            // called again.
            mAVUIControl = null;
        }
    }

    public void setLocalHasVideo(boolean isLocalHasVideo, String selfIdentifier, Boolean frontCAmera) {
        if (mAVUIControl != null) {
            // The camera flag is set on the UI controller before setLocalHasVideo so that call
            // sees the new value.
            mAVUIControl.mIsFrontCamera = frontCAmera;
            mAVUIControl.setLocalHasVideo(isLocalHasVideo, false, selfIdentifier);
        }
    }
    public void setRemoteHasVideo(boolean isRemoteHasVideo, String identifier, int videoSrcType) {
        if (mAVUIControl != null) {
            mAVUIControl.setSmallVideoViewLayout(isRemoteHasVideo, identifier, videoSrcType);
        }
    }

    public void setSelfId(String selfId){
        if (mAVUIControl != null) {
            mAVUIControl.setSelfId(selfId);
        }
    }

    public void setRotation(int rotation){
        if(mAVUIControl != null) {
            mAVUIControl.setRotation(rotation);
        }
    }

    public int getAvailableViewIndex(int viewPosition){
        return mAVUIControl != null ? mAVUIControl.getIdleViewIndex(viewPosition) : -1;
    }

    /**
     * The id leaves remoteVideoIds only when a UI controller exists; without one, neither the list
     * nor any view changes.
     */
    public void closeMemberView(String id){
        if(mAVUIControl != null) {
            removeRemoteVideoMembers(id);
            mAVUIControl.closeMemberVideoView(id);
        }
    }

    public boolean containIdView(String id){
        // True only when a UI controller exists and reports a view index other than -1 for this
        // id.
        return mAVUIControl != null && mAVUIControl.getViewIndexById(id, 1) != -1;
    }

    /**
     * Returns "" when there is no AV context; getInstance never returns null, so only the context
     * check can fail.
     */
    public String getAudioQualityTips() {
        String qualitytips = "";
        if (getInstance() != null && getInstance().getAVContext() != null) {
            AVAudioCtrl audio_ctrl = getAVContext().getAudioCtrl();
            qualitytips = audio_ctrl.getQualityTips();
        }
        return qualitytips;
    }

    public String getVideoQualityTips() {
        String qualitytips = "";
        if (getInstance() != null && getInstance().getAVContext() != null) {
            AVVideoCtrl video_ctrl = getInstance().getAVContext().getVideoCtrl();
            qualitytips = video_ctrl.getQualityTips();
        }
        return qualitytips;
    }
    /**
     * Concatenates audio, video and room tips in that order, so "a", "v" and "r" give "avr"; if
     * any of the three is null the result is "" instead.
     */
    public String getQualityTips() {
        String audio_qualitytips = "";
        String video_qualitytips = "";
        String room_qualitytips = "";

        QavsdkControl qavsdkControl = QavsdkControl.getInstance();
        if (qavsdkControl != null) {
            audio_qualitytips = getAudioQualityTips();
            video_qualitytips = getVideoQualityTips();
            room_qualitytips = getAvRoomMulti().getQualityTips();
        }

        if (audio_qualitytips != null && video_qualitytips != null && room_qualitytips != null) {
            return audio_qualitytips + video_qualitytips + room_qualitytips;
        }
        return "";
    }
}
