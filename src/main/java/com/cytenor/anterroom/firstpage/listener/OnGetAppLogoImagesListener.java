/*
 * Receives the item list of the first parsed logo-image entry. Errors arrive through the inherited
 * BaseListener onError.
 */
package com.cytenor.anterroom.firstpage.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.firstpage.data.AppLogoImage;

import java.util.List;

public interface OnGetAppLogoImagesListener extends BaseListener {

    void onGetAppLogoImagesListener(List<AppLogoImage> appIndexImages);
}
