package com.lorravel.pull.swipe;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * One list row: the adapter's content view with the row's menu beside it. Opening slides the
 * content aside and the menu in from the same edge.
 */
class SwipeMenuLayout extends FrameLayout {

    private static final long SETTLE_DURATION = 200;

    private View contentView;
    private final LinearLayout menuView;
    private final SwipeMenu menu;
    /**
     * 1 puts the menu at the right edge, opened by swiping left; -1 puts it at the left edge.
     */
    private final int direction;
    private final int menuWidth;
    private int openOffset = 0;
    int position = 0;

    SwipeMenuLayout(SwipeMenuListView listView, View contentView, SwipeMenu menu, int direction) {
        super(listView.getContext());
        this.contentView = contentView;
        this.menu = menu;
        this.direction = direction;

        menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        int width = 0;
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(item.getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            if (item.getTitleSize() > 0) {
                button.setTextSize(item.getTitleSize());
            }
            button.setTextColor(item.getTitleColor());
            button.setBackgroundDrawable(item.getBackground());
            button.setOnClickListener(new SwipeMenuItemClickListener(listView, this, i));
            menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            width += item.getWidth();
        }
        menuWidth = width;

        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int gravity = direction > 0 ? Gravity.RIGHT : Gravity.LEFT;
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        applyOffset();
    }

    View getContentView() {
        return contentView;
    }

    /**
     * Puts a new content view in place when the adapter did not reuse the old one.
     */
    void setContentView(View view) {
        if (view != contentView) {
            removeView(contentView);
            contentView = view;
            addView(contentView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            applyOffset();
        }
    }

    SwipeMenu getMenu() {
        return menu;
    }

    boolean hasMenu() {
        return menuWidth > 0;
    }

    boolean isOpen() {
        return openOffset > 0;
    }

    int getOpenOffset() {
        return openOffset;
    }

    /**
     * Shows offset pixels of the menu, kept between closed and fully open.
     */
    void setOpenOffset(float offset) {
        openOffset = (int) Math.max(0, Math.min(menuWidth, offset));
        contentView.animate().cancel();
        menuView.animate().cancel();
        applyOffset();
    }

    /**
     * Ends a swipe: more than half shown opens the menu, less closes it. Returns whether it is
     * open.
     */
    boolean settle() {
        if (openOffset * 2 > menuWidth) {
            openMenu();
        } else {
            closeMenu();
        }
        return isOpen();
    }

    void openMenu() {
        openOffset = menuWidth;
        contentView.animate().translationX(contentTranslation()).setDuration(SETTLE_DURATION);
        menuView.animate().translationX(menuTranslation()).setDuration(SETTLE_DURATION);
    }

    void closeMenu() {
        openOffset = 0;
        contentView.animate().translationX(contentTranslation()).setDuration(SETTLE_DURATION);
        menuView.animate().translationX(menuTranslation()).setDuration(SETTLE_DURATION);
    }

    void closeMenuAtOnce() {
        setOpenOffset(0);
    }

    private void applyOffset() {
        contentView.setTranslationX(contentTranslation());
        menuView.setTranslationX(menuTranslation());
    }

    private float contentTranslation() {
        return -direction * openOffset;
    }

    private float menuTranslation() {
        // Closed, the menu lies just past the row's edge, where it is clipped away.
        return direction * (menuWidth - openOffset);
    }
}
