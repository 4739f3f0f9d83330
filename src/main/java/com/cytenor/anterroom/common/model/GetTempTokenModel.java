/*
 * Declares one request for a temporary token, reported to a listener.
 */
package com.cytenor.anterroom.common.model;

import com.cytenor.anterroom.common.listener.OnGetTempTokenListener;

public interface GetTempTokenModel {
    void GetTempToken(final OnGetTempTokenListener listener);
}
