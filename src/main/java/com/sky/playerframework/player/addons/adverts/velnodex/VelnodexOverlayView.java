/*
 * Provides a transparent, full-size advert overlay that inflates a layout containing a more-info
 * button and forwards clicks on it to two optional listeners. The three-argument constructor
 * supplies the button typeface and the overlay listener, and messages go to that listener. Detach
 * drops the overlay listener and removes the view from its parent. Seven of the AdvertOverlay
 * overrides are empty.
 */
package com.sky.playerframework.player.addons.adverts.velnodex;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sky.playerframework.player.addons.adverts.core.AdvertClickListener;
import com.sky.playerframework.player.addons.adverts.core.AdvertConfig;
import com.sky.playerframework.player.addons.adverts.core.AdvertOverlay;
import com.sky.playerframework.player.addons.adverts.core.AdvertOverlayListener;

public class VelnodexOverlayView extends RelativeLayout implements AdvertOverlay
{

    private Button moreInfoButton;
    private Typeface typeface;
    private AdvertOverlayListener overlayListener;
    private AdvertClickListener advertListener;

    /**
     * Chains through to initView while the typeface field is still null, so the typeface is
     * applied to the button a second time here once it has been set.
     */
    public VelnodexOverlayView(Context context, Typeface typeface, AdvertOverlayListener overlayListener) {
        this(context);
        this.typeface = typeface;
        if (null != moreInfoButton) {
            moreInfoButton.setTypeface(typeface);
        }
        this.overlayListener = overlayListener;
    }

    /**
     * Every constructor chain ends in a super constructor followed by initView.
     */
    public VelnodexOverlayView(Context context)
    {
        this(context, null);
    }

    public VelnodexOverlayView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public VelnodexOverlayView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public VelnodexOverlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView()
    {
        setBackgroundColor(Color.TRANSPARENT);
        // Fills the parent in both directions, with the transparent background letting the video
        // show through.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // If the inflated layout has no more_info_btn, the button stays null and no click handling
        // is installed.
        inflate(getContext(), R.layout.velnodex_overlay, this);
        moreInfoButton = (Button)findViewById(R.id.more_info_btn);
        if (null != moreInfoButton) {
            moreInfoButton.setTypeface(typeface);
            moreInfoButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Both listeners are read at click time, so listeners set after construction
                    // are used; after detach the overlay listener no longer receives clicks.
                    if (null != overlayListener) {
                        overlayListener.onMoreInfoClicked();
                    }
                    if (null != advertListener) {
                        advertListener.onAdvertClicked();
                    }
                }
            });
        }
    }

    @Override
    public void setMessage(String message)
    {
        // With no overlay listener the message is dropped.
        if (null != overlayListener) {
            overlayListener.onMessage(message);
        }
    }

    @Override
    public void setShown(boolean shown)
    {
        // GONE, rather than INVISIBLE, so the hidden overlay takes no layout space.
        setVisibility(shown ? VISIBLE : GONE);
    }

    @Override
    public void detach()
    {
        // Cleared before removal so no further message or click callbacks reach it; the advert
        // click listener is kept.
        this.overlayListener = null;
        // The parent is cast to ViewGroup before removeView is called.
        if (getParent() != null)
        {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public void hide()
    {
    }

    @Override
    public void reset()
    {

    }

    @Override
    public void setTime(long duration)
    {
    }

    @Override
    public void setProgress(int currentProgressTime, int bufferedToTime)
    {
    }

    /**
     * The given listener is not stored; button clicks reach only the listeners held by this view.
     */
    @Override
    public void setClickHandler(OnClickListener onClickListener)
    {

    }

    @Override
    public void setOnClickAdvertListener(AdvertClickListener listener)
    {
        this.advertListener = listener;
    }

    @Override
    public void setConfigData(AdvertConfig config)
    {

    }

    @Override
    public void setDuration(int duration)
    {

    }
}
