/*
 * Builds a dialog holding a progress bar and a message view, both inflated and found by resource
 * name through ResUtils. Each constructor calls initViews right after the Dialog superclass is set
 * up, so messageView is assigned before any setMessage call can reach it. The null checks in
 * setMessage only apply if a lookup by name returns null. createAndShow applies the
 * SkyLoadingDialog style, sets the message and shows the dialog when asked, and returns it in
 * either case so that the caller can dismiss it later.
 */
package com.lorravel.frame.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorravel.frame.util.ResUtils;

public class LoadingDialog extends Dialog {

    private ProgressBar progressBar = null;
    private TextView messageView = null;

    public LoadingDialog(Context context) {
        super(context);
        initViews();
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    public LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews();
    }

    public void setMessage(CharSequence message) {
        if (messageView != null)
            messageView.setText(message);
    }

    public void setMessage(int resourceId) {
        if (messageView != null)
            messageView.setText(resourceId);
    }

    /**
     * 创建加载对话框，show为true时立即显示
     */
    public static LoadingDialog createAndShow(Context context, String message, boolean show) {
        int styleId = ResUtils.getStyleId(context, "SkyLoadingDialog");
        LoadingDialog dialog = new LoadingDialog(context, styleId);
        dialog.setMessage(message);
        if (show) {
            dialog.show();
        }
        return dialog;
    }

    private void initViews() {
        View contentView = ResUtils.inflateViewByName(getContext(), "sky_loading_dialog");
        // Views are found on the inflated root directly, so doing this before setContentView still
        // works.
        progressBar = (ProgressBar) ResUtils.findViewByName(contentView, "sky_loading_dialog_progress_bar");
        messageView = (TextView) ResUtils.findViewByName(contentView, "sky_loading_dialog_text_message");
        setContentView(contentView);
    }
}
