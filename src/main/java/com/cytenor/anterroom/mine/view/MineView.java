/*
 * Single callback that reports that logging out succeeded.
 */
package com.cytenor.anterroom.mine.view;

import com.cytenor.anterroom.common.view.BaseView;

public interface MineView extends BaseView {
    void loginOutOnSuccess();
}
