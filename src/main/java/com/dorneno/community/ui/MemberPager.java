/*
 * Shows the member tab: avatar, identity tag, name, room, balance and points read from the account
 * stored through AccountDao. onPageChanged asks AccountHelper to refresh the account.
 * AccountLoadCallback then calls initData, or switches to the bind flow for an account without a
 * subdistrict. Account, avatar and estate events call onPageChanged again. Clicks on the avatar,
 * the estate button and the menu rows open their screens, and some of these are gated by visitor
 * or identity checks.
 */
package com.dorneno.community.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorneno.community.R;
import com.dorneno.community.api.ApiEndpoints2;
import com.dorneno.community.db.AccountDao;
import com.dorneno.community.db.bean.AccountBean;
import com.dorneno.community.event.EventMessages.EventType;
import com.dorneno.community.helper.AccountHelper;
import com.dorneno.community.helper.MoneyFormat;
import com.lorravel.frame.ui.PagerLayout;
import com.lorravel.frame.util.ActivityUtils;
import com.lorravel.frame.util.StringUtils;
import com.lorravel.frame.util.UriUtils;
import com.lorravel.frame.widget.MaskImageView;

import org.greenrobot.eventbus.Subscribe;

public class MemberPager extends PagerLayout implements View.OnClickListener {

    private Button estateButton = null;
    private ImageView avatarImage = null;
    private LinearLayout profileLayout = null;
    private LinearLayout inviteLayout = null;
    private LinearLayout messageLayout = null;
    private LinearLayout helpLayout = null;
    private LinearLayout aboutLayout = null;

    public MemberPager(Context context) {
        super(context);
        setupPagerLayout(false);
    }

    @Override
    protected int getContentLayoutId(Context context) {
        return R.layout.pager_layout_member;
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    @Subscribe
    public void onEvent(Object event) {
        // Events are compared by reference with the bare EventType constants, so only those values
        // posted directly, not wrapped in an EventMessage, start a refresh.
        if(event == EventType.ACCOUNT_UPDATED
                || event == EventType.AVATAR_UPDATED
                || event == EventType.ESTATE_UPDATED) {
            onPageChanged(getDefaultPageIndex());
        }
    }

    @Override
    public void onClick(View v) {
        if(v == avatarImage) {
            // The viewer reads the stored account at click time. An empty avatar URL falls back to
            // a resource URI of the default avatar drawable, so the intent always carries data.
            AccountDao accountDao = new AccountDao(getContext());
            AccountBean account = accountDao.getBean();

            Intent intent = new Intent(getContext(), GalleryViewerActivity.class);
            if (StringUtils.isNotEmpty(account.getAvatarUrl())) {
                intent.setData(Uri.parse(account.getAvatarUrl()));
            } else {
                intent.setData(UriUtils.fromResource(getContext(), R.drawable.ic_avatar_default));
            }
            intent.putExtra("extra.SHOW_PAGE", false);
            startIntent(intent);
        } else if (v == estateButton) {
            // Visitors are sent to the bind screen instead of the estate list.
            if (AccountHelper.isVisitor(getContext())) {
                startActivity2(BindActionActivity.class);
            } else {
                startActivity2(EstateListActivity.class);
            }
        } else if (v == profileLayout) {
            startActivity2(ProfileEntryActivity.class);
        } else if (v == inviteLayout) {
            // The invite list opens only when AccountHelper.checkIdentityAllowed returns true; the
            // true argument is passed through to that check.
            if (AccountHelper.checkIdentityAllowed(getContext(), true)) {
                startActivity2(InviteListActivity.class);
            }
        } else if (v == messageLayout) {
            startActivity2(MessageEntryActivity.class);
        } else if (v == helpLayout) {
            Intent intent = new Intent(getContext(), HelpActivity.class);
            // The help page address goes through ApiEndpoints2.serverUrl before it is passed as
            // "extra.PAGE_URL".
            intent.putExtra("extra.PAGE_URL", ApiEndpoints2.serverUrl("http://app.example/assets/help/index.html"));
            getContext().startActivity(intent);
        } else if (v == aboutLayout) {
            ActivityUtils.startActivity(getContext(), AboutActivity.class);
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        actionBar.setTitleText(R.string.tab_member);
    }

    @Override
    protected void initViews() {
        // Views are kept in fields because onClick tells them apart by comparing references with
        // the clicked view.
        avatarImage = (ImageView) findViewById(R.id.member_image_avatar);
        avatarImage.setOnClickListener(this);
        estateButton = (Button) findViewById(R.id.member_button_estate);
        estateButton.setOnClickListener(this);

        profileLayout = (LinearLayout) findViewById(R.id.member_layout_profile);
        profileLayout.setOnClickListener(this);
        inviteLayout = (LinearLayout) findViewById(R.id.member_layout_invite);
        inviteLayout.setOnClickListener(this);
        helpLayout = (LinearLayout) findViewById(R.id.member_layout_help);
        helpLayout.setOnClickListener(this);
        messageLayout = (LinearLayout) findViewById(R.id.member_layout_message);
        messageLayout.setOnClickListener(this);
        aboutLayout = (LinearLayout) findViewById(R.id.member_layout_about);
        aboutLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Rebuilds every shown field from the account AccountDao returns. AccountLoadCallback
        // calls this after a successful refresh whose account has a subdistrict.
        AccountDao accountDao = new AccountDao(getContext());
        AccountBean account = accountDao.getBean();

        // The avatar view is looked up again as a MaskImageView so circle masking is on before the
        // image loads.
        MaskImageView avatarImage = (MaskImageView) findViewById(R.id.member_image_avatar);
        avatarImage.setCircleEnabled(true);
        loadImage(avatarImage, account.getAvatarUrl(), R.drawable.ic_avatar_default, true, false);

        ImageView tagImage = (ImageView) findViewById(R.id.member_image_tag);
        // Identity type 0 shows the owner tag, 1 shows the inviter tag, and any other value shows
        // the guest tag.
        switch (account.getIdentityType()) {
            case 0:
                tagImage.setImageResource(R.drawable.ic_tag_owner);
                break;
            case 1:
                tagImage.setImageResource(R.drawable.ic_tag_inviter);
                break;
            default:
                tagImage.setImageResource(R.drawable.ic_tag_guest);
                break;
        }

        ((TextView)findViewById(R.id.member_text_name)).setText(account.getDisplayName());
        ((TextView)findViewById(R.id.member_text_room)).setText(account.getFullRoomName());
        ((TextView)findViewById(R.id.member_text_balance)).setText(
                MoneyFormat.formatDecimal(account.getBalance()));
        ((TextView)findViewById(R.id.member_text_point)).setText(
                String.valueOf(account.getPoint()));
    }

    @Override
    public void onPageChanged(int currentPage) {
        // The page index is not used. Every call refreshes the account with the true flag and
        // hands the result to a new AccountLoadCallback.
        AccountHelper.refreshAccountInfo(getContext(), true, new AccountLoadCallback(this));
    }
}
