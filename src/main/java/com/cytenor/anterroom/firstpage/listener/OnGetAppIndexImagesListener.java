/*
 * Receives the item list of the first parsed index-image entry. Errors arrive through the
 * inherited BaseListener onError.
 */
package com.cytenor.anterroom.firstpage.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.firstpage.data.AppIndexImage;

import java.util.List;

public interface OnGetAppIndexImagesListener extends BaseListener {

    void onGetAppIndexImagesListener(List<AppIndexImage> appIndexImages);
}
