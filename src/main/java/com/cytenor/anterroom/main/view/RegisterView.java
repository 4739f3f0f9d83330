/*
 * Register screen callbacks for a completed registration and a successful registration check.
 */
package com.cytenor.anterroom.main.view;

import com.cytenor.anterroom.common.view.BaseView;

public interface RegisterView extends BaseView{
    void registerOnSuccess();
    void checkRegisterOnSuccess();
}
