/*
 * Declares one load of verify applies, reported through an OnListener.
 */
package com.cytenor.anterroom.common.model;

import com.cytenor.anterroom.common.listener.OnListener;

public interface GetVerifyApplysModel {
    void getVerifyApplys(final OnListener onListener);
}
