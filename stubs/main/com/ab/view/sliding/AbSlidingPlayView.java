// Replaces AndBase's com.ab.view.sliding.AbSlidingPlayView for this app: an auto-playing ViewPager of added pages with dots.
package com.ab.view.sliding;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AbSlidingPlayView extends LinearLayout {
    private static final long PLAY_INTERVAL = 5000;

    private final List<View> pages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewPager viewPager;
    private LinearLayout navLayout;
    private int navPointWidth;
    private int navGravity = Gravity.CENTER;
    private int navBottomMargin;
    private int selectedRes;
    private int unselectedRes;
    private boolean playing;

    private final Runnable playNext = new Runnable() {
        @Override
        public void run() {
            if (playing && viewPager != null && pages.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size(), true);
            }
            if (playing) {
                handler.postDelayed(this, PLAY_INTERVAL);
            }
        }
    };

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    public AbSlidingPlayView(Context context) {
        this(context, null);
    }

    public AbSlidingPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        stopPlay();
        removeAllViews();
        pages.clear();
        FrameLayout frame = new FrameLayout(context);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateNav();
            }
        });
        frame.addView(viewPager, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        navLayout = new LinearLayout(context);
        navLayout.setOrientation(HORIZONTAL);
        frame.addView(navLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        super.addView(frame, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        updateNav();
    }

    @Override
    public void addView(View page) {
        pages.add(page);
        adapter.notifyDataSetChanged();
        updateNav();
    }

    public void setNavPointWidth(int width) {
        navPointWidth = width;
        updateNav();
    }

    public void setNavHorizontalGravity(int gravity) {
        navGravity = gravity;
        updateNav();
    }

    public void setNavBottomMargin(int margin) {
        navBottomMargin = margin;
        updateNav();
    }

    public void setNavPageResources(int selectedRes, int unselectedRes) {
        this.selectedRes = selectedRes;
        this.unselectedRes = unselectedRes;
        updateNav();
    }

    public void startPlay() {
        if (!playing) {
            playing = true;
            handler.postDelayed(playNext, PLAY_INTERVAL);
        }
    }

    public void stopPlay() {
        playing = false;
        handler.removeCallbacks(playNext);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(playNext);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            handler.removeCallbacks(playNext);
            handler.postDelayed(playNext, PLAY_INTERVAL);
        }
    }

    private void updateNav() {
        if (navLayout == null) {
            return;
        }
        navLayout.setGravity(navGravity);
        FrameLayout.LayoutParams navParams = (FrameLayout.LayoutParams) navLayout.getLayoutParams();
        navParams.bottomMargin = navBottomMargin;
        navLayout.setLayoutParams(navParams);
        navLayout.removeAllViews();
        if (pages.size() < 2) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int size = navPointWidth > 0 ? navPointWidth : (int) (8 * density);
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < pages.size(); i++) {
            ImageView dot = new ImageView(getContext());
            boolean selected = i == current;
            int res = selected ? selectedRes : unselectedRes;
            if (res != 0) {
                dot.setImageResource(res);
            } else {
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                shape.setColor(selected ? Color.WHITE : Color.argb(128, 255, 255, 255));
                dot.setImageDrawable(shape);
            }
            LayoutParams lp = res != 0 && navPointWidth <= 0
                    ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    : new LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = (int) (4 * density);
            lp.bottomMargin = (int) (8 * density);
            navLayout.addView(dot, lp);
        }
    }
}
