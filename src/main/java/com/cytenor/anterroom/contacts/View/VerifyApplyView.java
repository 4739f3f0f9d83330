/*
 * View callback for an accepted verification application; it carries no data.
 */
package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.view.BaseView;

public interface VerifyApplyView extends BaseView
{
    void onAcceptVerifyApplySuccess();
}
