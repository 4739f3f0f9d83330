// Stand-in for the Tencent AV SDK's AVAudioCtrl (the microphone/speaker device; none is driven here).
package com.tencent.av.sdk;

public class AVAudioCtrl {
    private boolean traeServiceStarted;

    AVAudioCtrl() {
    }

    public synchronized boolean startTRAEService() {
        traeServiceStarted = true;
        return true;
    }

    public synchronized boolean stopTRAEService() {
        traeServiceStarted = false;
        return true;
    }

    public synchronized String getQualityTips() {
        return "audio: no capture device, TRAE service " + (traeServiceStarted ? "started" : "stopped") + "\n";
    }
}
