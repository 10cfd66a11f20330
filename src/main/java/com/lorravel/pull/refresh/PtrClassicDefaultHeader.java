/*
 * Header view that follows the frame's UI callbacks. A reset hides the arrow and the progress bar,
 * prepare shows the arrow with the pull text, and begin swaps the arrow for the progress bar.
 * Complete hides both and shows the completion text. While the user drags in the prepare state,
 * position changes turn the arrow over each time the pull crosses the refresh line.
 */
package com.lorravel.pull.refresh;

import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorravel.frame.util.ResUtils;
import com.lorravel.pull.refresh.indicator.RefreshIndicator;

/**
 * Default pull-to-refresh header: an arrow that turns over at the refresh line, a progress bar
 * while refreshing and a title telling what a release will do.
 */
public class PtrClassicDefaultHeader extends FrameLayout implements RefreshUiHandler {

    /**
     * Length in milliseconds of each half-turn of the arrow, used by both animations.
     */
    private static final int ROTATE_ANI_TIME = 150;

    private final RotateAnimation flipAnimation;
    private final RotateAnimation reverseFlipAnimation;
    private final View rotateView;
    private final View progressBar;
    private final TextView titleText;

    public PtrClassicDefaultHeader(Context context) {
        super(context);
        ResUtils.inflateViewByName(context, this, "ptr_classic_default_header", true);
        rotateView = ResUtils.findViewByName(this, "ptr_classic_header_rotate_view");
        progressBar = ResUtils.findViewByName(this, "ptr_classic_header_rotate_view_progressbar");
        titleText = (TextView) ResUtils.findViewByName(this, "ptr_classic_header_rotate_view_header_title");

        // Turns the arrow from 0 to -180 degrees about its own centre; setFillAfter keeps it
        // turned after the animation ends, so it stays reversed while the finger holds past the
        // line.
        flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(ROTATE_ANI_TIME);
        flipAnimation.setFillAfter(true);

        // The opposite turn, from -180 back to 0, for a pull that drops below the line again.
        reverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseFlipAnimation.setInterpolator(new LinearInterpolator());
        reverseFlipAnimation.setDuration(ROTATE_ANI_TIME);
        reverseFlipAnimation.setFillAfter(true);

        // The title keeps its layout visibility here; only the arrow and the progress bar start
        // hidden.
        resetView();
    }

    @Override
    public void onUiReset(PtrFrameLayout frame) {
        resetView();
    }

    @Override
    public void onUiRefreshPrepare(PtrFrameLayout frame) {
        progressBar.setVisibility(INVISIBLE);
        rotateView.setVisibility(VISIBLE);
        titleText.setVisibility(VISIBLE);
        titleText.setText(ResUtils.getString(getContext(), "cube_ptr_pull_down_to_refresh"));
    }

    @Override
    public void onUiRefreshBegin(PtrFrameLayout frame) {
        hideRotateView();
        progressBar.setVisibility(VISIBLE);
        titleText.setVisibility(VISIBLE);
        titleText.setText(ResUtils.getString(getContext(), "cube_ptr_refreshing"));
    }

    @Override
    public void onUiRefreshComplete(PtrFrameLayout frame) {
        hideRotateView();
        progressBar.setVisibility(INVISIBLE);
        titleText.setVisibility(VISIBLE);
        titleText.setText(ResUtils.getString(getContext(), "cube_ptr_refresh_complete"));
    }

    @Override
    public void onUiPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, RefreshIndicator ptrIndicator) {
        final int offsetToRefresh = ptrIndicator.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();
        // Moves made by release scrolling, loading or completion are ignored.
        if (!isUnderTouch || status != PtrFrameLayout.STATUS_PREPARE) {
            return;
        }
        // The arrow and title change only as the finger crosses the refresh line.
        if (currentPos < offsetToRefresh && lastPos >= offsetToRefresh) {
            // With the refresh line at 100, a move from 105 to 95 lands here. A position of
            // exactly 100 triggers neither branch, and the next move decides.
            titleText.setText(ResUtils.getString(getContext(), "cube_ptr_pull_down_to_refresh"));
            // Stops a flip that is still running, so the reverse one starts from a clean state.
            rotateView.clearAnimation();
            rotateView.startAnimation(reverseFlipAnimation);
        } else if (currentPos > offsetToRefresh && lastPos <= offsetToRefresh) {
            // With the line at 100, a move from 100 to 110 lands here, since lastPos may equal the
            // line.
            titleText.setText(ResUtils.getString(getContext(), "cube_ptr_release_to_refresh"));
            rotateView.clearAnimation();
            rotateView.startAnimation(flipAnimation);
        }
    }

    private void resetView() {
        hideRotateView();
        progressBar.setVisibility(INVISIBLE);
    }

    private void hideRotateView() {
        // Drops the rotation kept by setFillAfter, so the arrow next shows pointing its starting
        // way.
        rotateView.clearAnimation();
        rotateView.setVisibility(INVISIBLE);
    }
}
