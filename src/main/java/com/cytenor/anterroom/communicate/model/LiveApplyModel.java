/*
 * Contract for live apply operations: sending, answering, closing and reading an apply, and
 * closing a live chat, each reporting through OnLiveApplyListener.
 */
package com.cytenor.anterroom.communicate.model;

import com.cytenor.anterroom.communicate.listener.OnLiveApplyListener;

public interface LiveApplyModel {
    void sendLiveApply(String peerId, String TXId, String roomId, int MessageType, OnLiveApplyListener listener);
    void processLiveApply(String applyId, int agree, OnLiveApplyListener listener);
    void closeLiveApply(String applyId, OnLiveApplyListener listener);
    void closeLive(String chatId, OnLiveApplyListener listener);
    void getLiveApply(String applyId, OnLiveApplyListener listener);
}
