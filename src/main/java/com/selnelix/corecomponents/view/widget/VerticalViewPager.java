/*
 * View pager that shows its pages stacked vertically and is moved only from code, not by touch.
 * The page transformer cancels the pager's own horizontal slide and replaces it with a vertical
 * one. A custom Scroller, injected into the pager by reflection, sets how long each page change
 * animates. Its base duration comes from the translationDuration attribute, 500 by default.
 */
package com.selnelix.corecomponents.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.selnelix.corecomponents.R;
import com.selnelix.corecomponents.util.ScreenUtils;

import java.lang.reflect.Field;

public class VerticalViewPager extends ViewPager {


    public VerticalViewPager(Context context) {
        super(context);
        // Initial value set to 500. Use attrs to override.
        initScroller(500);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(readDuration(attrs));
    }

    private void initScroller(int duration) {
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);

        // Set the Scroller Duration
        try {
            // The pager keeps its scroller in a private field; if the field cannot be found or
            // set, the failure is logged and the pager's own scroller stays in use.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);

            Interpolator sInterpolator = new LinearInterpolator();
            scroller.set(this, new FixedSpeedScroller(getContext(), sInterpolator, duration));
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            timber.log.Timber.d(e);
        }
    }

    private int readDuration(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.VerticalViewPager);

        int duration = typedArray.getInt(R.styleable.VerticalViewPager_translationDuration, 500);

        typedArray.recycle();
        return duration;
    }


    private class VerticalPageTransformer implements PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            // Pages more than one position away are hidden.
            if (position < -1) {
                view.setAlpha(0);
            } else if (position <= 1) {
                view.setAlpha(1);

                // At position 0.5 on a 1080 by 1920 page, translationX is -540, undoing the
                // horizontal offset, and translationY is 960, half a page down.
                float xPosition = view.getWidth() * -position;
                float yPosition = position * view.getHeight();
                view.setTranslationX(xPosition);
                view.setTranslationY(yPosition);
            } else {
                view.setAlpha(0);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false from both touch methods means swipes never move pages; only code such as
        // setCurrentItem does.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public class FixedSpeedScroller extends Scroller {

        private int duration;
        private int density;

        FixedSpeedScroller(Context context, Interpolator interpolator, int duration) {
            super(context, interpolator);
            this.duration = duration;
            density = ScreenUtils.getShortestSide(context);
        }


        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use one scaled by the scroll distance instead
            super.startScroll(startX, startY, dx, dy, scaledDuration(dx));
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // The zero is ignored by the five-argument override, which picks its own duration.
            startScroll(startX, startY, dx, dy, 0);
        }

        /**
         * The pager still scrolls horizontally inside, so dx is the distance travelled. With this
         * value at 1080 and a dx of -2160, the factor is 2 and a base of 500 gives 1000. A shorter
         * scroll, or a zero value here, keeps the base duration.
         */
        private int scaledDuration(int dx) {
            if (density == 0) return duration;
            int factor = Math.abs(dx / density);
            // Absolute number of pages we have to travel.
            if (factor == 0) return duration;
            return factor * duration;
        }
    }
}
