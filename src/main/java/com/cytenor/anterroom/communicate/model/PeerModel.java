/*
 * Contract for looking up a peer user by TX id and reporting the result through OnGetPeerListener.
 */
package com.cytenor.anterroom.communicate.model;

import com.cytenor.anterroom.communicate.listener.OnGetPeerListener;

public interface PeerModel {
    void getPeerInfoByTXId(String token, String id, String peerTXId, OnGetPeerListener listener);
}
