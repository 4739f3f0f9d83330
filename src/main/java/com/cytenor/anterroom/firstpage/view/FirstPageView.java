/*
 * View callbacks for the first page's three image lists: index images, logo images and recommended
 * backgrounds, each delivered from network or offline cache.
 */
package com.cytenor.anterroom.firstpage.view;

import com.cytenor.anterroom.common.view.BaseView;
import com.cytenor.anterroom.firstpage.data.AppIndexImage;
import com.cytenor.anterroom.firstpage.data.AppLogoImage;

import java.util.List;

public interface FirstPageView extends BaseView{
    void onGetAppIndexImagesSuccess(List<AppIndexImage> appIndexImages);

    void onGetAppLogoImagesSuccess(List<AppLogoImage> appLogoImages);

    void onGetRecommendBackSuccess(List<AppIndexImage> recommendImages);
}
