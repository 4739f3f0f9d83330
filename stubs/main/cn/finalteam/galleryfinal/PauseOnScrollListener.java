// Replacement for GalleryFinal's PauseOnScrollListener (the app's plug-in that pauses image loading while the gallery's lists scroll or fling).
package cn.finalteam.galleryfinal;

import android.app.Activity;

/**
 * Unlike GalleryFinal's, never calls pause or resume.
 */
public abstract class PauseOnScrollListener {
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;
    private Activity activity;

    public PauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
    }

    public abstract void resume();

    public abstract void pause();

    protected Activity getActivity() {
        return activity;
    }

    void setActivity(Activity activity) {
        this.activity = activity;
    }
}
