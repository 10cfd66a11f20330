package com.lorravel.frame.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorravel.frame.util.ResUtils;

/**
 * Custom title bar.
 */
public class ActionBar extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    // Action codes passed to ActionBarListener.
    public static final int ACTION_BACK = 0;
    /**
     * Codes passed to ActionBarListener.onAction(). Only ACTION_CHECK carries a result, a Boolean;
     * every other code passes null.
     */
    public static final int ACTION_MENU = 1;
    public static final int ACTION_SEARCH = 2;
    public static final int ACTION_ADD = 3;
    public static final int ACTION_DELETE = 4;
    public static final int ACTION_CUSTOM = 5;
    public static final int ACTION_CHECK = 6;
    public static final int ACTION_RIGHT_TEXT = 7;
    public static final int ACTION_LEFT_TEXT = 8;

    /**
     * Set only by initViews(). In edit mode it and the other view fields stay null.
     */
    private View rootView = null;
    private CheckBox checkBox = null;
    TextView titleView = null;
    private TextView rightTextView = null;
    private TextView leftTextView = null;
    private ImageButton backButton = null;
    private ImageButton menuButton = null;
    private ImageButton addButton = null;
    private ImageButton searchButton = null;
    private ImageButton deleteButton = null;
    private ImageButton customButton = null;
    private FrameLayout customLayout = null;
    private ActionBarListener listener = null;

    public ActionBar(Context context) {
        this(context, null);
    }

    /**
     * Views are built only outside the layout editor, so the setters below require a non-edit-mode
     * instance.
     */
    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) initViews();
    }

    public interface ActionBarListener {
        void onAction(int action, Object result);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean result) {
        // Only the bar's own checkbox reports, and only while a listener is set.
        if (compoundButton == checkBox) {
            if (listener != null) listener.onAction(ACTION_CHECK, result);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks are ignored. Views are matched by identity; customLayout is
        // not a click source.
        if (listener != null) {
            if (v == backButton) {
                listener.onAction(ACTION_BACK, null);
            } else if (v == menuButton) {
                listener.onAction(ACTION_MENU, null);
            } else if (v == searchButton) {
                listener.onAction(ACTION_SEARCH, null);
            } else if (v == addButton) {
                listener.onAction(ACTION_ADD, null);
            } else if (v == deleteButton) {
                listener.onAction(ACTION_DELETE, null);
            } else if (v == customButton) {
                listener.onAction(ACTION_CUSTOM, null);
            } else if (v == leftTextView) {
                listener.onAction(ACTION_LEFT_TEXT, null);
            } else if (v == rightTextView) {
                listener.onAction(ACTION_RIGHT_TEXT, null);
            }
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // Also colours the inflated root, which sits on top of this view and would otherwise hide
        // the new colour behind its own background.
        rootView.setBackgroundColor(color);
    }

    public void setEventListener(ActionBarListener listener) {
        this.listener = listener;
    }

    /**
     * Set pager title string.
     */
    public void setTitleText(int resId) {
        titleView.setText(getContext().getString(resId));
    }

    /**
     * Set pager title string.
     */
    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Set pager title string.
     */
    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * Set the standard Activity title bar string.
     */
    public static void setActionTitle(View view, int resId) {
        // Works on any view tree that contains "sky_action_title_text". A missing view, a wrong
        // type or a bad resId is printed and ignored.
        try {
            TextView title = (TextView) ResUtils.findViewByName(view, "sky_action_title_text");
            title.setText(view.getContext().getString(resId));
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Set the standard Activity title bar string.
     */
    public static void setActionTitle(Activity activity, int resId) {
        try {
            // Same lookup as above, but through the activity's window.
            TextView title = (TextView) activity.findViewById(ResUtils.getId(activity, "sky_action_title_text"));
            title.setText(activity.getString(resId));
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Set title string(Color).
     */
    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * Set the Visible of back button.
     */
    public void setBackActionVisible(boolean visible) {
        // GONE rather than INVISIBLE, so hidden buttons free their space in the bar.
        backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Set the DrawableRes of back button.
     */
    public void setBackActionImageResource(int resId) {
        backButton.setImageResource(resId);
    }

    /**
     * Set the Visible of menu button.
     */
    public void setMenuActionVisible(boolean visible) {
        menuButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Set the Visible of search button.
     */
    public void setSearchActionVisible(boolean visible) {
        searchButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Set the Visible of add button.
     */
    public void setAddActionVisible(boolean visible) {
        addButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Set the Visible of delete button.
     */
    public void setDeleteActionVisible(boolean visible) {
        deleteButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Set the Visible of custom button.
     */
    public void setCustomActionVisible(boolean visible) {
        customButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Set the resource of custom button.
     */
    public void setCustomActionImageResource(int resId) {
        customButton.setImageResource(resId);
    }

    /**
     * Set the Visible of custom layout.
     */
    public void setCustomLayoutVisible(boolean visible) {
        customLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCustomLayoutContent(View view) {
        // Replaces any earlier content, so the custom area holds at most this one view.
        if (customLayout != null) {
            customLayout.removeAllViews();
            customLayout.addView(view);
        }
    }

    /**
     * Set the Visible of left text button.
     */
    public void setLeftTextActionVisible(boolean visible) {
        leftTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLeftTextActionEnabled(boolean enabled) {
        leftTextView.setEnabled(enabled);
    }

    /**
     * Set left text title.
     */
    public void setLeftActionText(int resId) {
        leftTextView.setText(getContext().getString(resId));
    }

    /**
     * Set left text title.
     */
    public void setLeftActionText(CharSequence text) {
        leftTextView.setText(text);
    }

    /**
     * Set left text title.
     */
    public void setLeftActionText(String text) {
        leftTextView.setText(text);
    }

    public void setLeftActionTextColor(int color) {
        // color is a colour resource ID, not an ARGB value, because it is resolved with
        // getColorStateList().
        leftTextView.setTextColor(getResources().getColorStateList(color));
    }

    /**
     * Set the Visible of right text button.
     */
    public void setRightTextActionVisible(boolean visible) {
        rightTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightTextActionEnabled(boolean enabled) {
        rightTextView.setEnabled(enabled);
    }

    /**
     * Set right text title.
     */
    public void setRightActionText(int resId) {
        rightTextView.setText(getContext().getString(resId));
    }

    /**
     * Set right text title.
     */
    public void setRightActionText(CharSequence text) {
        rightTextView.setText(text);
    }

    /**
     * Set right text title.
     */
    public void setRightActionText(String text) {
        rightTextView.setText(text);
    }

    public void setRightActionTextColor(int color) {
        // color is a colour resource ID, resolved as a ColorStateList.
        rightTextView.setTextColor(getResources().getColorStateList(color));
    }

    /**
     * Gets the TextView object of title.
     */
    public TextView getTitleTextView() {
        return titleView;
    }

    /**
     * Gets the ImageButton object for the menu.
     */
    public ImageButton getMenuActionButton() {
        return menuButton;
    }

    /**
     * Gets the ImageButton object for the search button.
     */
    public ImageButton getSearchActionButton() {
        return searchButton;
    }

    /**
     * Gets the ImageButton object for the add button.
     */
    public ImageButton getAddActionButton() {
        return addButton;
    }

    /**
     * Gets the ImageButton object for the delete button.
     */
    public ImageButton getDeleteActionButton() {
        return deleteButton;
    }

    /**
     * Gets the ImageButton object for the custom button.
     */
    public ImageButton getCustomActionButton() {
        return customButton;
    }

    /**
     * Gets the FrameLayout object for the custom layout.
     */
    public FrameLayout getCustomLayoutButton() {
        return customLayout;
    }

    private void initViews() {
        // The height of the title bar comes from the "sky_action_bar_height" dimension.
        int height = ResUtils.getDimensionPixelSizeByName(getContext(), "sky_action_bar_height");
        // The bar height comes from the dimension resource, not from the caller's layout params.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        rootView = ResUtils.inflateViewByName(getContext(), "sky_action_bar_layout");
        addView(rootView, layoutParams);
        titleView = (TextView) ResUtils.findViewByName(rootView, "sky_action_bar_text_title");
        // The selected state lets a TextView with marquee ellipsizing scroll; otherwise it has no
        // visible effect.
        titleView.setSelected(true);
        backButton = (ImageButton) ResUtils.findViewByName(rootView, "sky_action_bar_button_back");
        backButton.setOnClickListener(this);
        menuButton = (ImageButton) ResUtils.findViewByName(rootView, "sky_action_bar_button_menu");
        menuButton.setOnClickListener(this);
        searchButton = (ImageButton) ResUtils.findViewByName(rootView, "sky_action_bar_button_search");
        searchButton.setOnClickListener(this);
        addButton = (ImageButton) ResUtils.findViewByName(rootView, "sky_action_bar_button_add");
        addButton.setOnClickListener(this);
        deleteButton = (ImageButton) ResUtils.findViewByName(rootView, "sky_action_bar_button_delete");
        deleteButton.setOnClickListener(this);
        customButton = (ImageButton) ResUtils.findViewByName(rootView, "sky_action_bar_button_custom");
        customButton.setOnClickListener(this);
        // The custom layout gets no click listener; clicks there never reach onClick().
        customLayout = (FrameLayout) ResUtils.findViewByName(rootView, "sky_action_bar_layout_custom");
        leftTextView = (TextView) ResUtils.findViewByName(rootView, "sky_action_bar_text_action_left");
        leftTextView.setOnClickListener(this);
        rightTextView = (TextView) ResUtils.findViewByName(rootView, "sky_action_bar_text_action_right");
        rightTextView.setOnClickListener(this);
        checkBox = (CheckBox) ResUtils.findViewByName(rootView, "sky_action_bar_check_box");
        checkBox.setOnCheckedChangeListener(this);
    }

    /**
     * Set whether the checkbox is displayed.
     */
    public void setCheckActionEnabled(boolean enabled) {
        // Controls visibility only (GONE when false); the checkbox stays enabled.
        checkBox.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Set whether the checkbox is checked. The listener is only notified when isNotify is true.
     */
    public void setChecked(boolean checked, boolean isNotify) {
        if (isNotify) {
            checkBox.setChecked(checked);
        } else {
            // The listener is detached so setChecked() does not fire ACTION_CHECK, then
            // reattached. Without the reattach, later user taps would be lost.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(checked);
            checkBox.setOnCheckedChangeListener(this);
        }
    }

    /**
     * Get whether the checkbox is checked.
     */
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    /**
     * Adjusts the padding of the left text button, then posts a task that adjusts the left and right layouts.
     */
    public void adjustPadding() {
        final LinearLayout leftLayout = (LinearLayout) ResUtils.findViewByName(rootView, "sky_action_bar_layout_left");
        final LinearLayout rightLayout = (LinearLayout) ResUtils.findViewByName(rootView, "sky_action_bar_layout_right");
        // Reuses the right padding on the left only when there is no back button beside the text.
        // For example, right padding 12 gives (0,0,12,0) with the back button and (12,0,12,0)
        // without it. Top and bottom padding become 0 in both cases.
        if (leftTextView.getVisibility() == View.VISIBLE) {
            int padding = leftTextView.getPaddingRight();
            if (backButton.getVisibility() == View.VISIBLE) {
                leftTextView.setPadding(0, 0, padding, 0);
            } else {
                leftTextView.setPadding(padding, 0, padding, 0);
            }
        }
        // The left/right adjustment is posted, so it runs later on the UI thread rather than
        // inside this call.
        leftLayout.post(new ActionBarPadder(this, leftLayout, rightLayout));
    }

}
