/*
 * Lets the user pick a role on a cover flow and starts the binding screen for it, then finishes
 * and opens MainActivity once that screen reports success. The roles list holds inviter, owner and
 * guest in that order, while each item's index field is the role code 1, 0 or 2 that the next
 * button switches on. The scroll-settled callback turns a list position into the selected role
 * code.
 */
package com.dorneno.community.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorneno.community.R;
import com.lorravel.coverflow.CoverFlowAdapter;
import com.lorravel.coverflow.CoverFlowView;
import com.lorravel.coverflow.CoverItem;
import com.lorravel.frame.app.RootActivity;

import java.util.LinkedList;

public class BindEntryActivity extends RootActivity implements CoverFlowView.CoverFlowListener {

    private static final int COVER_INIT_DELAY = 500;

    /**
     * Role code of the settled cover; it stays 0 until onScrollSettled reports a position.
     */
    private int selectedRole = 0;

    private TextView coverText = null;
    CoverFlowView coverFlow = null;
    private CoverFlowAdapter roleAdapter = null;

    LinkedList<CoverItem> roles = new LinkedList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_entry;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected void onPreLayout() {
        setExitArmed(true);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        hideActionBar();
    }

    @Override
    protected void initViews() {
        coverText = (TextView) findViewById(R.id.bind_entry_text_cover);

        roleAdapter = new CoverFlowAdapter(roles);
        coverFlow = (CoverFlowView) findViewById(R.id.bind_entry_cover_role);
        coverFlow.setOrientation(2);
        coverFlow.setAdapter(roleAdapter);
        coverFlow.setEventListener(this);
    }

    /**
     * List position and role code differ: position 0 holds code 1 (inviter), position 1 holds code
     * 0 (owner), and position 2 holds code 2 (guest).
     */
    @Override
    protected void loadData() {
        CoverItem inviter = new CoverItem();
        inviter.index = 1;
        inviter.name = getString(R.string.bind_identity_inviter);
        inviter.imageResId = R.drawable.img_logo_inviter;
        roles.add(inviter);

        CoverItem owner = new CoverItem();
        owner.index = 0;
        owner.name = getString(R.string.bind_identity_owner);
        owner.imageResId = R.drawable.img_logo_owner;
        roles.add(owner);

        CoverItem guest = new CoverItem();
        guest.index = 2;
        guest.name = getString(R.string.bind_identity_guest);
        guest.imageResId = R.drawable.img_logo_guest;
        roles.add(guest);

        // BindEntryRunnable is posted after COVER_INIT_DELAY, once all three roles are in the
        // list.
        postTaskDelayed(new BindEntryRunnable(this), COVER_INIT_DELAY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_entry_button_next:
                // Owner (0) and guest (2) share BindResidenceActivity with the code as extra.TYPE,
                // the same values BindActionActivity sends, while inviter (1) goes to
                // BindInvitationActivity. Both use request code 256, so one result branch handles
                // them.
                switch (selectedRole) {
                    case 0:
                    case 2:
                        Intent intent = new Intent(this, BindResidenceActivity.class);
                        intent.putExtra("extra.TYPE", selectedRole);
                        startActivityForResult(intent,
                                256);
                        break;

                    case 1:
                        openActivityForResult(BindInvitationActivity.class,
                                256);
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 256:
                // Only RESULT_OK ends this screen: it passes OK back to its own caller, finishes
                // and opens MainActivity. Any other result leaves the role picker open.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                    openActivity(MainActivity.class);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(int index, View view) {
        // Clicking only centers the cover; the selected role changes when the scroll settles.
        coverFlow.centerItem(index);
    }

    @Override
    public void onCenterChanged(int index) {
    }

    @Override
    public void onScrollSettled(int index) {
        // Positions outside the list are ignored. For example, a settle at position 1 shows the
        // owner name and sets selectedRole to 0.
        if ((index >= 0) && (index < roles.size())) {
            CoverItem item = roles.get(index);
            coverText.setText(item.name);
            selectedRole = item.index;
        }
    }

}
