/*
 * Subtitle toggle image button that reports its window and lifecycle state to a
 * SubtitleButtonPresenter and shows or hides itself on request. setPresenter registers the
 * lifecycle callback and reports attach. Detaching from the window clears the callback and reports
 * detach, and a later attach restores both only if a presenter is set. The detachedFromWindow flag
 * records that a detach happened since the last restore, so the very first attach reports nothing.
 */
package com.selnelix.player.languageSelector;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.selnelix.corecomponents.util.SimpleViewLifeCycleListener;

import de.sky.online.R;

public class BasePlayerSubtitleButtonView extends ImageButton implements SubtitleButtonContract.SubtitleButtonView {

    protected int themeColor;
    private SubtitleButtonContract.SubtitleButtonPresenter presenter;
    private SimpleViewLifeCycleListener lifeCycleListener = new SimpleViewLifeCycleListener(this);
    /**
     * False until the first detach; onAttachedToWindow acts only when it is true and then resets
     * it.
     */
    private boolean detachedFromWindow;
    private SimpleViewLifeCycleListener.LifecycleCallbacks lifeCycleCallback = new SimpleViewLifeCycleListener.LifecycleCallbacks() {
        @Override
        public void onViewStop() {
            if (null != presenter) {
                presenter.onViewDetached();
            }
        }

        @Override
        public void onViewStart() {
            if (null != presenter) {
                presenter.onViewAttached();
            }
        }

        @Override
        public void onViewDestroyed() {
            //Not implemented
        }
    };

    public BasePlayerSubtitleButtonView(Context context) {
        super(context);
        initView();
    }

    public BasePlayerSubtitleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BasePlayerSubtitleButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // This starts as the color value of the nowtv_green resource. setThemeColor can replace it.
        themeColor = getResources().getColor(R.color.nowtv_green);
    }

    @Override
    public void showButton() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hideButton() {
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With no presenter the flag stays true, so a later attach that finds a presenter still
        // restores the callback and reports attach.
        if (detachedFromWindow && null != presenter) {
            detachedFromWindow = false;
            lifeCycleListener.setListener(lifeCycleCallback);
            presenter.onViewAttached();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the callback and reports the detach before the superclass runs. The callback
        // comes back on re-attach or when setPresenter is called again.
        detachedFromWindow = true;
        lifeCycleListener.setListener(null);
        if (null != presenter) {
            presenter.onViewDetached();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setPresenter(SubtitleButtonContract.SubtitleButtonPresenter subtitleButtonPresenter) {
        lifeCycleListener.setListener(lifeCycleCallback);
        this.presenter = subtitleButtonPresenter;
        // Reports attach immediately, whether or not the view is in a window, so the argument must
        // not be null.
        presenter.onViewAttached();
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }
}
