/*
 * Offers the binding choices in an action dialog and starts the matching screen: a guest switch or
 * owner binding in BindResidenceActivity with extra.TYPE 2 or 0, or invitation entry in
 * BindInvitationActivity. The guest switch entry is left out when extra.HIDE is true. Picking any
 * listed option, or cancelling through onCancel2, finishes this activity.
 */
package com.dorneno.community.ui;

import android.content.Intent;

import com.dorneno.community.R;
import com.lorravel.frame.app.TransparentActivity;
import com.lorravel.frame.widget.ActionDialog;
import com.lorravel.frame.widget.ActionDialog.ActionItem;
import com.lorravel.frame.widget.ActionDialog.ActionDialogListener;

public class BindActionActivity extends TransparentActivity implements
        ActionDialogListener {

    private static final int OPTION_SWITCH_GUEST = 0;
    private static final int OPTION_INVITER = 1;
    private static final int OPTION_OWNER = 2;

    private boolean hideGuestSwitch = false;

    @Override
    protected void onReady() {
        showActionDialog();
    }

    @Override
    protected void readMode() {
        super.readMode();
        hideGuestSwitch = getIntent().getBooleanExtra("extra.HIDE", false);
    }

    @Override
    public void onItemSelected(ActionDialog sender,
            ActionItem item, int selectedIndex) {
        // The switch reads the item's value, not selectedIndex, because hiding the guest entry
        // shifts positions. With it hidden, index 0 is the inviter, yet its value is still
        // OPTION_INVITER (1).
        switch (item.value) {
            case OPTION_SWITCH_GUEST:
                Intent intent = new Intent(this, BindResidenceActivity.class);
                intent.putExtra("extra.TYPE", 2);
                // Only the guest switch passes a title; the owner path sends just the type.
                intent.putExtra("extra.TITLE",
                        getString(R.string.bind_type_guest_switch));
                startActivity(intent);
                finish();
                break;

            case OPTION_INVITER:
                openActivity(BindInvitationActivity.class);
                finish();
                break;

            case OPTION_OWNER:
                Intent ownIntent = new Intent(this, BindResidenceActivity.class);
                ownIntent.putExtra("extra.TYPE", 0);
                startActivity(ownIntent);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCancel2(ActionDialog sender) {
        finish();
    }

    private void showActionDialog() {
        ActionDialog actionDialog = new ActionDialog(this);
        if (!hideGuestSwitch) {
            actionDialog.addItemWithValue(
                    R.string.bind_type_guest_switch, OPTION_SWITCH_GUEST);
        }
        actionDialog.addItemWithValue(R.string.bind_type_inviter, OPTION_INVITER);
        actionDialog.addItemWithValue(R.string.bind_type_owner, OPTION_OWNER);

        actionDialog.setListener(this);
        actionDialog.setOnCancelListener(new BindActionCancelListener(this));
        actionDialog.show();
    }

}
