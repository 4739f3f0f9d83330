// Stand-in for the Tencent AV SDK's AVRoomMulti (a multi-party audio/video room), its enter parameters and event listener.
package com.tencent.av.sdk;

public class AVRoomMulti {
    private final int roomId;

    AVRoomMulti(int roomId) {
        this.roomId = roomId;
    }

    public String getQualityTips() {
        return "room: " + roomId + ", no other endpoints\n";
    }

    public interface EventListener {
        void onEnterRoomComplete(int result);

        void onExitRoomComplete();

        void onRoomDisconnect(int reason);

        void onEndpointsUpdateInfo(int eventid, String[] updateList);

        void onSemiAutoRecvCameraVideo(String[] identifierList);

        void onRoomEvent(int type, int subtype, Object data);

        void onCameraSettingNotify(int width, int height, int fps);

        void onPrivilegeDiffNotify(int privilege);
    }

    public static class EnterParam {
        final int roomId;

        private EnterParam(int roomId) {
            this.roomId = roomId;
        }

        public static class Builder {
            private final int roomId;
            private long authBits;
            private byte[] authBuffer;
            private String controlRole;
            private boolean autoCreateRoom;
            private boolean enableMic;
            private boolean enableSpeaker;
            private int audioCategory;
            private int videoRecvMode;

            public Builder(int roomId) {
                this.roomId = roomId;
            }

            public Builder auth(long authBits, byte[] authBuffer) {
                this.authBits = authBits;
                this.authBuffer = authBuffer;
                return this;
            }

            public Builder avControlRole(String controlRole) {
                this.controlRole = controlRole;
                return this;
            }

            public Builder autoCreateRoom(boolean autoCreateRoom) {
                this.autoCreateRoom = autoCreateRoom;
                return this;
            }

            public Builder isEnableMic(boolean enableMic) {
                this.enableMic = enableMic;
                return this;
            }

            public Builder isEnableSpeaker(boolean enableSpeaker) {
                this.enableSpeaker = enableSpeaker;
                return this;
            }

            public Builder audioCategory(int audioCategory) {
                this.audioCategory = audioCategory;
                return this;
            }

            public Builder videoRecvMode(int videoRecvMode) {
                this.videoRecvMode = videoRecvMode;
                return this;
            }

            /**
             * This stub keeps only the room id and drops the auth, role, mic, speaker, audio
             * category and receive mode settings, which the SDK's enter parameters carry into the
             * room.
             */
            public EnterParam build() {
                return new EnterParam(roomId);
            }
        }
    }
}
