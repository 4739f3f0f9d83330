/*
 * Single callback raised when a switch bound to a BaseInfo entry changes.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.BaseInfo;

public interface OnSwitchCheckedChangeListener
{
    void onSwitchCheckedChangeListener(BaseInfo baseInfo);
}
