/*
 * Composes a comment and publishes it either to a notice or to a neighbour post, chosen by the
 * type of the extra.ITEM parcelable. The publish action checks the network and the content, then
 * calls NoticeData.addComment or NeighbourData.addComment. Backing out with text typed asks for
 * confirmation through a discard dialog.
 */
package com.dorneno.community.ui;

import android.os.Parcelable;
import android.widget.EditText;

import com.dorneno.community.R;
import com.dorneno.community.data.NeighbourData;
import com.dorneno.community.data.NoticeData;
import com.lorravel.frame.app.RootActivity;
import com.lorravel.frame.util.MeasureHelper;
import com.lorravel.frame.widget.RichDialog;

public class CommentEditorActivity extends RootActivity {

    /**
     * Sent only with neighbour comments; -1 when extra.ID is absent.
     */
    private int targetId = -1;
    private EditText contentEditor = null;

    private RichDialog discardDialog = null;

    private NoticeData.NoticeItem noticeItem = null;
    private NeighbourData.NeighbourItem neighbourItem = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_editor;
    }

    @Override
    protected void readMode() {
        super.readMode();

        targetId = getIntent().getIntExtra("extra.ID", -1);

        // At most one of noticeItem and neighbourItem is set; with any other parcelable both stay
        // null and publishing sends nothing.
        Parcelable extra = getIntent().getParcelableExtra("extra.ITEM");
        if (extra instanceof NoticeData.NoticeItem) {
            noticeItem = (NoticeData.NoticeItem) extra;
        } else if (extra instanceof NeighbourData.NeighbourItem) {
            neighbourItem = (NeighbourData.NeighbourItem) extra;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with text typed prompts first; an empty editor closes straight away.
        if (MeasureHelper.hasInput(contentEditor)) {
            initAppComponents();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onAction(int id, Object data) {
        switch (id) {
        // Action 8 takes the back path, so it also prompts before discarding; action 7 publishes
        // after validation; other ids go to the base class.
        case 8:
            onBackPressed();
            break;
        case 7:
            if (hasTransition()) {
                hideKeyboard();
                ensureHandler();
            }
            break;
        default:
            super.onAction(id, data);
            break;
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        actionBar.setBackActionVisible(false);
        actionBar.setLeftTextActionVisible(true);
        actionBar.setLeftActionText(R.string.generic_cancel);
        actionBar.setRightTextActionVisible(true);
        actionBar.setRightActionText(R.string.neighbour_publish);
    }

    @Override
    protected void initViews() {
        contentEditor = (EditText) findViewById(R.id.comment_editor_editor_content);
        addWatchedInput(contentEditor);
    }

    @Override
    protected void onDataChanged() {
        // The publish button's enabled state comes from the editor that initViews registered with
        // addWatchedInput.
        actionBar.setRightTextActionEnabled(MeasureHelper.hasValidInput(contentEditor, true));
    }

    @Override
    protected boolean hasTransition() {
        boolean transition = false;

        if (checkNetwork(true)) {
            // An empty editor is rejected with a toast; the network check runs first.
            if (contentEditor.length() <= 0) {
                showToast(R.string.comment_invalid_content);
            } else {
                transition = true;
            }
        }

        return transition;
    }

    private void ensureHandler() {
        // Notice comments send the notice id and text, while neighbour comments also send
        // targetId; each listener is built with this activity.
        if (noticeItem != null) {
            int activityId = noticeItem.id;
            String content = contentEditor.getText().toString();
            showLoading();
            NoticeData.addComment(this, activityId, content, new CommentPublishListener(this));
        } else if (neighbourItem != null) {
            int activityId = neighbourItem.id;
            String content = contentEditor.getText().toString();
            showLoading();
            NeighbourData.addComment(this, activityId, targetId, content,
                    new CommentPublishRetryListener(this));
        }
    }

    private void initAppComponents() {
        // Built on first use and shown again on later back presses.
        if (discardDialog == null) {
            discardDialog = RichDialog.showOkCancel(this, getString(R.string.dialog_title_info),
                    getString(R.string.dialog_message_discard), false);
            discardDialog.setPositiveListener(new CommentEditorExitListener(this));
        }

        discardDialog.show();
    }

}
