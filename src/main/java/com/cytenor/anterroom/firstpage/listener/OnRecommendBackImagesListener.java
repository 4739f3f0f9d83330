/*
 * Receives the background image list of the first parsed entry. Start and finish events come
 * through BaseListener.
 */
package com.cytenor.anterroom.firstpage.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.firstpage.data.AppIndexImage;

import java.util.List;

public interface OnRecommendBackImagesListener extends BaseListener {

    void onRecommendBackImagesListener(List<AppIndexImage> images);
}
