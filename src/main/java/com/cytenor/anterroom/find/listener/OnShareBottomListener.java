/*
 * Declares a callback that receives a Constant.GROUP_TYPE value and returns nothing.
 */
package com.cytenor.anterroom.find.listener;

import com.cytenor.anterroom.common.global.Constant;

public interface OnShareBottomListener {
    void OnShareBottomListener(Constant.GROUP_TYPE type);
}
