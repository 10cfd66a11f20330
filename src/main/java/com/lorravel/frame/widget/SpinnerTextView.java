/*
 * A TextView that works like a spinner. Clicking it opens an ActionDialog of items, and the
 * dialog's selection callback writes the chosen item's text into the view and forwards the
 * position and text to an ItemSelectListener. Items and an initial checked index can come from the
 * SkySpinnerTextView styleable attributes or from setItems and setCheckedIndex.
 */
package com.lorravel.frame.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lorravel.frame.util.ResUtils;

public class SpinnerTextView extends TextView implements View.OnClickListener, ActionDialog.ActionDialogListener {

    private ActionDialog picker = null;
    private ItemSelectListener listener = null;

    public SpinnerTextView(Context context) {
        this(context, null);
    }

    public SpinnerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initPicker must run before setupAttributes, because applying the attributes calls into
        // the picker.
        if (!isInEditMode()) {
            initPicker();
            setupAttributes(attrs);
            setOnClickListener(this);
        }
    }

    public void setEventListener(ItemSelectListener itemSelectListener) {
        listener = itemSelectListener;
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            picker.show();
        }
    }

    @Override
    public void onItemSelected(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
        setText(item.text);
        if (listener != null) {
            listener.onItemSelected(this,position, item.text);
        }
    }

    @Override
    public void onCancel2(ActionDialog dialog) {

    }

    public void setItems(int arrayRes) {
        picker.setItemsFromArray(arrayRes);
    }

    public void setCheckedIndex(int position) {
        picker.performItemClick(position);
    }

    private void initPicker() {
        // The cast requires the view to be created with an Activity context; any other context
        // throws ClassCastException.
        picker = new ActionDialog((Activity)getContext());
        picker.setListener(this);
    }

    private void setupAttributes(AttributeSet attrs) {
        Context context = getContext();
        TypedArray array = context.obtainStyledAttributes(attrs,
                ResUtils.getStyleableArray(context, "SkySpinnerTextView"));

        int itemsArrayId = array.getResourceId(
                ResUtils.getStyleableId(context, "SkySpinnerTextView_entries")
        ,0);
        // A resource id of 0 means the entries attribute was not set, so no items are loaded.
        if (itemsArrayId != 0) {
            setItems(itemsArrayId);
        }

        // With no checkedIndex attribute the default 0 is used, so setCheckedIndex runs here every
        // time, even when no items were loaded.
        int checkedIdx = array.getInt(
                ResUtils.getStyleableId(context, "SkySpinnerTextView_checkedIndex"), 0);
        setCheckedIndex(checkedIdx);

        // Recycling returns the TypedArray for reuse, so it must not be read after this.
        array.recycle();
    }

    public interface ItemSelectListener {
        void onItemSelected(SpinnerTextView sp, int position, String text);
    }
}
