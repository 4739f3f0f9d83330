/*
 * Loads the first page's index images, logo images and recommended background images. With a
 * network it asks FirstPageModelImpl and gets the result back through the listener methods it
 * implements. Without one it rebuilds the list from JSON kept in SharedPreferences and calls those
 * same listener methods itself, so the view sees one path either way. onStart and onFinish show
 * and hide the view's progress dialog, and errors reach the user as a toast.
 */
package com.cytenor.anterroom.firstpage.presenter;

import com.ab.util.AbAppUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.firstpage.data.AppIndexImage;
import com.cytenor.anterroom.firstpage.data.AppIndexImages;
import com.cytenor.anterroom.firstpage.data.AppLogoImage;
import com.cytenor.anterroom.firstpage.data.AppLogoImages;
import com.cytenor.anterroom.firstpage.listener.OnGetAppIndexImagesListener;
import com.cytenor.anterroom.firstpage.listener.OnGetAppLogoImagesListener;
import com.cytenor.anterroom.firstpage.listener.OnRecommendBackImagesListener;
import com.cytenor.anterroom.firstpage.model.FirstPageModel;
import com.cytenor.anterroom.firstpage.model.FirstPageModelImpl;
import com.cytenor.anterroom.firstpage.view.FirstPageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FirstPagePresenter implements OnGetAppIndexImagesListener ,OnGetAppLogoImagesListener,OnRecommendBackImagesListener {

    private FirstPageModel firstPageModel;
    private FirstPageView firstPageView;

    public FirstPagePresenter(FirstPageView firstPageView) {
        this.firstPageView = firstPageView;
        firstPageModel = new FirstPageModelImpl();
    }

    public void getAppIndexImages(String conditions){
        if (AbAppUtil.isNetworkAvailable(MyApplication.getInstance())){
            firstPageModel.getAppIndexImages(conditions, this);
        } else {
            // The cached value is read as a JSON array of AppIndexImages wrappers, and only the
            // first wrapper's images are passed on; a null or empty result makes no callback, so
            // the view keeps what it shows.
            String result = (String) SharedPreferencesHelper.getInstance().getData("local_appIndexImages","");
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic ArrayList<AppIndexImages> type at
            // runtime, which Gson needs to build typed elements instead of maps.
            Type listType = new TypeToken<ArrayList<AppIndexImages>>() {}.getType();
            ArrayList<AppIndexImages> appIndexImages = (ArrayList<AppIndexImages>) gson.fromJson(result, listType);
            if(appIndexImages != null && appIndexImages.size()>0){
                onGetAppIndexImagesListener(appIndexImages.get(0).getAnteroomValue());
            }
        }
    }

    public void getAppLogoImages(String conditions){
        if (AbAppUtil.isNetworkAvailable(MyApplication.getInstance())){
            firstPageModel.getAppLogoImages(conditions, this);
        } else {
            // Same offline fallback as for index images, using the logo cache key and
            // AppLogoImages wrappers.
            String result = (String) SharedPreferencesHelper.getInstance().getData("local_appLogoImages","");
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<AppLogoImages>>() {}.getType();
            ArrayList<AppLogoImages> appLogoImages = (ArrayList<AppLogoImages>) gson.fromJson(result, listType);
            if(appLogoImages != null && appLogoImages.size()>0){
                onGetAppLogoImagesListener(appLogoImages.get(0).getAnteroomValue());
            }
        }
    }

    public void getRecommendBackImages(String conditions){
        if (AbAppUtil.isNetworkAvailable(MyApplication.getInstance())) {
            firstPageModel.getRecommendBgImages(conditions, this);
        } else {
            // Offline, recommended backgrounds are rebuilt from the same index-image cache key
            // that getAppIndexImages reads, taking the first wrapper's images.
            String result = (String) SharedPreferencesHelper.getInstance().getData("local_appIndexImages","");
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<AppIndexImages>>() {}.getType();
            ArrayList<AppIndexImages> appIndexImages = (ArrayList<AppIndexImages>) gson.fromJson(result, listType);
            if(appIndexImages != null && appIndexImages.size()>0){
                onRecommendBackImagesListener(appIndexImages.get(0).getAnteroomValue());
            }
        }
    }

    @Override
    public void onStart() {
        firstPageView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        firstPageView.hideProgressDialog();
    }

    @Override
    public void onSuccess() {

    }

    /**
     * Error text is shown as a toast; the offline paths above never reach this method.
     */
    @Override
    public void onError(String errorInfo) {
        firstPageView.showToast(errorInfo);
    }

    @Override
    public void onFail() {

    }

    /**
     * Reached both from the model and from the offline fallback in getAppIndexImages.
     */
    @Override
    public void onGetAppIndexImagesListener(List<AppIndexImage> appIndexImages) {
        firstPageView.onGetAppIndexImagesSuccess(appIndexImages);
    }

    @Override
    public void onGetAppLogoImagesListener(List<AppLogoImage> appLogoImages) {
        firstPageView.onGetAppLogoImagesSuccess(appLogoImages);
    }

    @Override
    public void onRecommendBackImagesListener(List<AppIndexImage> recommendImages) {
        firstPageView.onGetRecommendBackSuccess(recommendImages);
    }
}
