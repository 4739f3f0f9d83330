/*
 * View callback signalled once a service url is obtained, with no data passed.
 */
package com.cytenor.anterroom.main.view;

import com.cytenor.anterroom.common.view.BaseView;

public interface GetServiceUrlView extends BaseView {
    void OnGetServiceUrlSuccess();
}
