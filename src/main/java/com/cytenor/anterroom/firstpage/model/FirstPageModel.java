/*
 * Declares three asynchronous lookups of first-page images, each selected by a child key and
 * answered through its own listener type. FirstPageModelImpl implements them over the
 * system-setting service.
 */
package com.cytenor.anterroom.firstpage.model;

import com.cytenor.anterroom.firstpage.listener.OnGetAppIndexImagesListener;
import com.cytenor.anterroom.firstpage.listener.OnGetAppLogoImagesListener;
import com.cytenor.anterroom.firstpage.listener.OnRecommendBackImagesListener;

public interface FirstPageModel {

    void getAppIndexImages(String childKey,OnGetAppIndexImagesListener listener);

    void getAppLogoImages(String childKey,OnGetAppLogoImagesListener listener);

    void getRecommendBgImages(String childKey,OnRecommendBackImagesListener listener);
}
