// Stand-in for the Tencent AV SDK's AVContext: enters and leaves rooms in this process, answering the room listener on the main looper.
package com.tencent.av.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AVContext {
    private static final int ERR_ALREADY_EXISTS = 1003;
    private static final int ERR_NOT_IN_ROOM = 1201;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();
    private final AVVideoCtrl videoCtrl = new AVVideoCtrl();
    private AVRoomMulti room;
    private AVRoomMulti.EventListener roomListener;

    private AVContext() {
    }

    public static AVContext createInstance(Context context) {
        return new AVContext();
    }

    public AVAudioCtrl getAudioCtrl() {
        return audioCtrl;
    }

    public AVVideoCtrl getVideoCtrl() {
        return videoCtrl;
    }

    public synchronized AVRoomMulti getRoom() {
        return room;
    }

    /**
     * This stub contacts no server and, unless a room is held, always reports 0, while the SDK
     * enters over the network and can report other results.
     */
    public synchronized int enterRoom(final AVRoomMulti.EventListener listener, AVRoomMulti.EnterParam param) {
        if (room != null) {
            return ERR_ALREADY_EXISTS;
        }
        room = new AVRoomMulti(param.roomId);
        roomListener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onEnterRoomComplete(0);
            }
        });
        return 0;
    }

    public synchronized int exitRoom() {
        if (room == null) {
            return ERR_NOT_IN_ROOM;
        }
        final AVRoomMulti.EventListener listener = roomListener;
        room = null;
        roomListener = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onExitRoomComplete();
            }
        });
        return 0;
    }
}
