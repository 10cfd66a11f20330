package com.lorravel.pull.refresh.indicator;

/**
 * Pull state of a refresh frame: how far the content is pulled down, the last finger move with
 * resistance applied, and the offset a release has to pass to start a refresh.
 */
public class RefreshIndicator {

    public static final int POS_START = 0;

    /**
     * A finger move of 17px pulls the content down by 10px.
     */
    private static final float RESISTANCE = 1.7f;
    /**
     * The refresh line sits at 1.2 times the header height.
     */
    private static final float RATIO_OF_HEADER_HEIGHT_TO_REFRESH = 1.2f;

    private float lastMoveY = 0;
    private float offsetY = 0;
    private int currentPos = POS_START;
    private int lastPos = POS_START;
    private int pressedPos = POS_START;
    private int headerHeight = 0;
    private int offsetToRefresh = 0;
    private boolean underTouch = false;

    public void onPressDown(float y) {
        underTouch = true;
        pressedPos = currentPos;
        lastMoveY = y;
        offsetY = 0;
    }

    public void onMove(float y) {
        offsetY = (y - lastMoveY) / RESISTANCE;
        lastMoveY = y;
    }

    public void onRelease() {
        underTouch = false;
    }

    public boolean isUnderTouch() {
        return underTouch;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setCurrentPos(int pos) {
        lastPos = currentPos;
        currentPos = pos;
    }

    public int getCurrentPosY() {
        return currentPos;
    }

    public int getLastPosY() {
        return lastPos;
    }

    public void setHeaderHeight(int height) {
        headerHeight = height;
        offsetToRefresh = (int) (RATIO_OF_HEADER_HEIGHT_TO_REFRESH * height);
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public int getOffsetToRefresh() {
        return offsetToRefresh;
    }

    public boolean hasLeftStartPosition() {
        return currentPos > POS_START;
    }

    public boolean hasJustLeftStartPosition() {
        return lastPos == POS_START && hasLeftStartPosition();
    }

    public boolean hasJustBackToStartPosition() {
        return lastPos != POS_START && isInStartPosition();
    }

    public boolean isInStartPosition() {
        return currentPos == POS_START;
    }

    public boolean hasMovedAfterPressedDown() {
        return currentPos != pressedPos;
    }

    public boolean isOverOffsetToRefresh() {
        return currentPos >= offsetToRefresh;
    }

    public boolean isOverHeaderHeight() {
        return currentPos > headerHeight;
    }
}
