/*
 * Shows the My TV tray as a full-screen PopupWindow over an activity. The tray holds the React
 * content, a highlight copy of the anchor button and an arrow aligned under it. show inflates the
 * tray, sets its width from the downloads feature flag, starts the React view, shows the popup and
 * applies the default height. updateHeight can later resize the content, with or without
 * animation. Every dismissal runs onDismissed, which removes the tray through the DecorViewRemover
 * and unmounts React. visibilitySubject emits true only when the popup closes without dismiss()
 * having been called.
 */
package com.selnelix.view.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.PopupWindowCompat;

import com.selnelix.feature.DownloadFeature;
import com.selnelix.util.AssetAvailabilityChecker;
import com.selnelix.view.model.MyTvTrayState;

import de.sky.online.R;

import io.reactivex.Observable;

public class MyTvTrayPopup {
    /**
     * Emits nothing on show or on dismiss(). Subscribers only receive closings that happen after
     * they subscribe.
     */
    private io.reactivex.subjects.PublishSubject<Boolean> visibilitySubject = io.reactivex.subjects.PublishSubject.create();
    private PopupWindow popupWindow;
    /**
     * Reset to true on each show. dismiss() clears it just before dismissing, so onDismissed can
     * tell the two paths apart.
     */
    private boolean dismissedByUser = true;
    private AssetAvailabilityChecker featureFlags;
    private ValueAnimator heightAnimator;
    /**
     * Created once, so the same listener instances serve every show.
     */
    private PopupWindow.OnDismissListener dismissListener = this::onDismissed;
    private View.OnClickListener clickListener = this::onTrayClicked;
    private MyTvReactView reactView;
    private FrameLayout contentWrapper;
    private LinearLayout trayView;
    private DecorViewRemover decorRemover;

    public MyTvTrayPopup(AssetAvailabilityChecker featureFlags, DecorViewRemover decorRemover) {
        this.featureFlags = featureFlags;
        this.decorRemover = decorRemover;
    }

    private void onTrayClicked(View ignored) {
        dismiss();
    }

    public void show(Activity activity, View anchorView, MyTvTrayState myTvTrayState) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Inflated with the decor view as parent only to get layout params; the popup, not the
        // decor view, hosts it.
        trayView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_mytv_tray, decorView, false);
        trayView.setOnClickListener(clickListener);
        contentWrapper = (FrameLayout) trayView.findViewById(R.id.content_wrapper);
        // Needs contentWrapper, which is assigned just above.
        sizeContent(decorView);

        reactView = (MyTvReactView) trayView.findViewById(R.id.mytv_reactview_in_tray);
        reactView.show(myTvTrayState);

        popupWindow = createPopupWindow(decorView, myTvTrayState.isAnimated());
        popupWindow.setContentView(trayView);
        // A previous dismiss() may have left this false.
        dismissedByUser = true;
        Resources resources = decorView.getResources();
        // Both helpers measure the anchor's current layout, so the anchor must already be laid
        // out.
        highlightAnchor(anchorView, trayView);
        positionAnchor(anchorView, trayView, resources);
        //Show the tray popup at the right edge
        popupWindow.showAtLocation(anchorView, Gravity.RIGHT, 0, 0);
        //Apply the default tray height
        updateHeight(activity, Math.round(resources.getDimension(R.dimen.mytv_tray_default_height) / resources.getDisplayMetrics().density), myTvTrayState.isAnimated());
    }

    private void sizeContent(ViewGroup decorView) {
        Resources resources = decorView.getResources();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentWrapper.getLayoutParams();

        // Dimension pixels, truncated to int.
        layoutParams.width = (int) (featureFlags.isFeatureEnabled(DownloadFeature.FEATURE_DOWNLOADS_OTHER) ? resources.getDimension(R.dimen.mytv_tray_downloads_width) : resources.getDimension(R.dimen.mytv_tray_width));
        contentWrapper.setLayoutParams(layoutParams);
    }

    public void updateHeight(Activity activity, int heightDp, boolean animate) {
        // Does nothing when no tray is shown, since reactView is null before show and after
        // removeTray. runOnUiThread runs at once on the UI thread and posts otherwise.
        if (reactView != null) activity.runOnUiThread(() -> postHeightUpdate(activity, heightDp, animate));
    }

    private void postHeightUpdate(Activity activity, int heightDp, boolean animate) {
        applyHeight(activity, heightDp, animate);
    }

    private void applyHeight(Activity activity, int heightDp, boolean animate) {
        View tray = this.contentWrapper;
        // The wrapper is null before the first show.
        if (tray == null) return;
        ViewGroup.LayoutParams currentLayoutParams = tray.getLayoutParams();
        int heightPx = dpToPx(activity, heightDp);

        // Stops any running height animation so two animators never write the height at once.
        cancelAnimation();
        if (animate) {
            // Animates from the laid-out height, falling back to the params height before the
            // first layout. For example, going from 400 px to 300 dp at density 2 animates 400 to
            // 600 over 300 ms.
            animateHeight(heightPx, currentLayoutParams, this.contentWrapper.getHeight() == 0 ? currentLayoutParams.height : this.contentWrapper.getHeight());
        } else {
            currentLayoutParams.height = heightPx;
            this.contentWrapper.setLayoutParams(currentLayoutParams);
        }
    }

    private void animateHeight(int heightPx, ViewGroup.LayoutParams currentLayoutParams, int animateFromHeight) {
        heightAnimator = ValueAnimator.ofInt(animateFromHeight, heightPx);
        heightAnimator.addUpdateListener(animator -> onHeightAnimated(currentLayoutParams, animator));
        heightAnimator.setDuration(300);
        heightAnimator.start();
    }

    private void onHeightAnimated(ViewGroup.LayoutParams currentLayoutParams, ValueAnimator animator) {
        ViewGroup.LayoutParams layoutParams = contentWrapper.getLayoutParams();
        currentLayoutParams.height = (int) animator.getAnimatedValue();
        contentWrapper.setLayoutParams(layoutParams);
    }

    private void cancelAnimation() {
        if (heightAnimator != null) heightAnimator.cancel();
    }

    /**
     * Truncates after scaling by density. For example, 300 dp at 2.625 gives 787.5, which becomes
     * 787.
     */
    private int dpToPx(Activity activity, int dp) {
        Resources r = activity.getResources();
        return (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            r.getDisplayMetrics()
        );
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Does nothing before the first show.
     */
    public void dismiss() {
        if (popupWindow != null) {
            dismissedByUser = false;
            popupWindow.dismiss();
        }
    }

    public Observable<Boolean> observeVisibility() {
        return visibilitySubject;
    }

    private void highlightAnchor(View anchorView, View trayView) {
        View bubble = ((View) anchorView.getParent());
        View tray = ((View) bubble.getParent());
        TextView text = (TextView) anchorView.findViewById(R.id.text_mytv_tray);

        // Distance from the anchor's right edge to the grandparent's right edge. For example, a
        // width of 1080, bubble left 900 and anchor right 150 give 30. The highlight then reaches
        // the container's right and bottom edges.
        int paddingRight = tray.getWidth() - bubble.getLeft() - anchorView.getRight();
        int paddingBottom = tray.getHeight() - bubble.getTop() - anchorView.getBottom();
        int paddingTop = anchorView.getPaddingTop();

        final TextView highlightView = (TextView) trayView.findViewById(R.id.mytv_hightlight);
        highlightView.setWidth(anchorView.getWidth() + paddingRight);
        highlightView.setHeight(anchorView.getHeight() + paddingBottom);
        highlightView.setGravity(text.getGravity());
        highlightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize());
        // The top padding adds the anchor's offset within its bubble so the highlight text lines
        // up with the anchor's text.
        highlightView.setPadding(
            anchorView.getPaddingLeft(),
            paddingTop + anchorView.getTop(),
            anchorView.getPaddingRight() + paddingRight,
            anchorView.getPaddingBottom()
        );
        // Tapping the highlight closes the tray, as tapping the tray does.
        highlightView.setOnClickListener(clickListener);
    }

    private void positionAnchor(View anchorView, View trayView, Resources resources) {
        View bubble = ((View) anchorView.getParent());
        View tray = ((View) bubble.getParent());

        int paddingRight = tray.getWidth() - bubble.getLeft() - anchorView.getRight();

        float anchorWidth = resources.getDimension(R.dimen.mytv_tray_anchor_width);
        View anchor = trayView.findViewById(R.id.anchor_view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) anchor.getLayoutParams();
        // Centres an arrow of mytv_tray_anchor_width under the anchor, then shifts it by the
        // right-edge gap. For example, (150 − 40) / 2 + 30 = 85.
        layoutParams.rightMargin = (int) ((anchorView.getWidth() - anchorWidth) / 2) + paddingRight;
        anchor.setLayoutParams(layoutParams);
    }

    private PopupWindow createPopupWindow(View anchorView, boolean shouldAnimateExpand) {
        PopupWindow menuPopupWindow = new PopupWindow(anchorView.getContext());

        // The window covers the whole screen, and the tray is placed inside it by its layout.
        // Being focusable, it receives key events such as back, which dismisses it.
        menuPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        menuPopupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        if (shouldAnimateExpand) {
            menuPopupWindow.setAnimationStyle(R.style.MyTvTrayAnimation);
        }

        menuPopupWindow.setOutsideTouchable(false);
        menuPopupWindow.setFocusable(true);
        menuPopupWindow.setOnDismissListener(dismissListener);
        // setAttachedInDecor exists only from API 22.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            menuPopupWindow.setAttachedInDecor(true);
        }
        PopupWindowCompat.setWindowLayoutType(menuPopupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);

        Drawable mytvTrayBackground = ResourcesCompat.getDrawable(anchorView.getResources(), R.drawable.mytv_tray_transparent_background, null);

        menuPopupWindow.setBackgroundDrawable(mytvTrayBackground);
        return menuPopupWindow;
    }

    private void onDismissed() {
        // Runs for both dismissal paths; only the emission depends on the flag.
        removeTray();
        if (dismissedByUser) {
            visibilitySubject.onNext(true);
        }
    }

    private void removeTray() {
        decorRemover.removeViewFromDecor(trayView);
        reactView.unmount();
        // Nulling these makes updateHeight a no-op until the next show.
        trayView = null;
        reactView = null;
    }

    public interface DecorViewRemover {
        void removeViewFromDecor(View tray);
    }
}
