/*
 * Shows the signed-in account's avatar, nickname, phone and room, and routes taps to the screens
 * that change each of them or sign out. Every refresh goes through onDataChanged, which reads the
 * account record from AccountDao again instead of keeping a copy. So a RESULT_OK from the nickname
 * or estate screen and an AVATAR_UPDATED event on the bus all lead to the same call. Logout shows
 * a loading state and passes the account's ticket to AccountData, and ProfileEntryListener
 * receives the outcome.
 */
package com.dorneno.community.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dorneno.community.R;
import com.dorneno.community.data.AccountData;
import com.dorneno.community.db.AccountDao;
import com.dorneno.community.db.bean.AccountBean;
import com.dorneno.community.event.EventMessages;
import com.dorneno.community.helper.AccountHelper;
import com.lorravel.frame.app.RootActivity;
import com.lorravel.frame.util.StringUtils;
import com.lorravel.frame.util.UriUtils;
import com.lorravel.frame.widget.MaskImageView;

public class ProfileEntryActivity extends RootActivity {

    /**
     * Request codes that tell the two editing screens apart in onActivityResult. Both lead to the
     * same refresh.
     */
    private static final int REQUEST_NICKNAME = 1;
    private static final int REQUEST_ESTATE = 2;

    private MaskImageView avatarView = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile_entry;
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK triggers a refresh. A cancelled edit leaves the shown values as they
        // are.
        switch (requestCode) {
            case REQUEST_NICKNAME:
            case REQUEST_ESTATE:
                if (resultCode == Activity.RESULT_OK) {
                    onDataChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onEvent(Object event) {
        // The event is compared by identity, so it matches only the exact enum constant posted on
        // the bus.
        if (event == EventMessages.EventType.AVATAR_UPDATED) {
            onDataChanged();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;

        switch (v.getId()) {
            case R.id.profile_entry_layout_avatar:
                // The picker is started without a request code, so onActivityResult never sees it.
                // After an avatar change the screen refreshes through the AVATAR_UPDATED event
                // instead.
                intent = new Intent(getActivityContext(), GalleryActionActivity.class);
                intent.putExtra("extra.CLASS", AvatarUpdateActivity.class.getCanonicalName());
                startActivity(intent);
                break;
            case R.id.profile_entry_image_avatar:
                AccountDao dao = new AccountDao(this);
                AccountBean item = dao.getBean();
                intent = new Intent(this, GalleryViewerActivity.class);
                // The viewer always gets a data URI: the stored avatar URL when it is non-empty,
                // otherwise a resource URI for the same default drawable that onDataChanged uses.
                if (StringUtils.isNotEmpty(item.getAvatarUrl())) {
                    intent.setData(Uri.parse(item.getAvatarUrl()));
                } else {
                    intent.setData(UriUtils.getResourceUri(this, R.drawable.ic_avatar_default));
                }
                intent.putExtra("extra.SHOW_PAGE", false);
                startActivity(intent);
                break;
            case R.id.profile_entry_layout_nickname:
                openActivityForResult(ProfileNameActivity.class, REQUEST_NICKNAME);
                break;
            case R.id.profile_entry_layout_password:
                openActivity(PasswordActivity.class);
                break;
            case R.id.profile_entry_layout_estate:
                // The estate list opens only when checkIdentityAllowed passes. Otherwise the tap
                // does nothing here.
                if (AccountHelper.checkIdentityAllowed(this, false)) {
                    openActivityForResult(EstateListActivity.class, REQUEST_ESTATE);
                }
                break;
            case R.id.profile_entry_button_logout:
                logout();
                break;
        }
    }

    @Override
    protected void initViews() {
        avatarView = (MaskImageView) findViewById(R.id.profile_entry_image_avatar);
        // The avatar view is set to load through Glide and be shown as a circle.
        avatarView.setGlideEnabled(true);
        avatarView.setCircleEnabled(true);
    }

    @Override
    protected void onDataChanged() {
        AccountDao dao = new AccountDao(this);
        AccountBean item = dao.getBean();
        // The default avatar drawable is given to loadImage along with the stored URL. The two
        // flags are passed through unchanged.
        loadImage(avatarView, item.getAvatarUrl(), R.drawable.ic_avatar_default, true, false);
        ((TextView) findViewById(R.id.profile_entry_text_name)).setText(item.getNickname());
        ((TextView) findViewById(R.id.profile_entry_text_phone)).setText(item.getPhone());
        ((TextView) findViewById(R.id.profile_entry_text_estate)).setText(item.getFullRoomName());
    }

    private void logout() {
        AccountDao dao = new AccountDao(this);
        AccountBean item = dao.getBean();

        // The loading state is shown before the asynchronous call. ProfileEntryListener holds this
        // activity to handle the reply.
        showLoading();
        AccountData.logout(this, item.getTicketGrant(), new ProfileEntryListener(this));
    }

}
