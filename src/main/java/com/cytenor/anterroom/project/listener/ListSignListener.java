/*
 * Callbacks a list item raises to sign a BaseInfo entry or to cancel that sign.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.BaseInfo;

public interface ListSignListener
{
    void onListSignListener(BaseInfo baseInfo);
    void onListCancelSignListener(BaseInfo baseInfo);
}
