// Stand-in for com.youth.banner's Banner: one image at a time, turning.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.*;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

public class Banner extends FrameLayout implements Runnable {

    private ImageLoader imageLoader;
    private int delayTime, current;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * Loads and appends image views immediately and never clears earlier ones; the library keeps
     * the list and builds its pages in start().
     */
    public void setImages(List<?> images) {
        for (Object path : images) {
            ImageView view = new ImageView(getContext());
            imageLoader.displayImage(getContext(), path, view);
            addView(view);
        }
    }

    public void setOnBannerListener(OnBannerListener listener) {
        setOnClickListener(v -> listener.OnBannerClick(current));
    }

    public void start() {
        current = -1;
        run();
    }

    @Override
    public void run() {
        current = (current + 1) % getChildCount();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == current ? VISIBLE : GONE);
        }
        postDelayed(this, delayTime);
    }
}
