/*
 * Hosts the tabbed home screen. It adds four pages, starts on TAB_HOME, and ties a separate access
 * button to the TAB_ME position. Lifecycle hooks set the app-active flag, post a pedometer sync
 * event, forward pause and resume to SessionTracker, and recompute the access-intro page and
 * overlay. The overlay depends on the current tab and a persisted skip flag in ComplexDao.
 * Push-message intents arrive through onCreate, onNewIntent or an event-bus PUSH_MESSAGE, and each
 * becomes a reusable dialog. logout sends the stored ticket grant to AccountData.
 */
package com.dorneno.community.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dorneno.community.R;
import com.dorneno.community.app.AppFlags;
import com.dorneno.community.data.AccountData;
import com.dorneno.community.db.AccountDao;
import com.dorneno.community.db.ComplexDao;
import com.dorneno.community.db.bean.AccountBean;
import com.dorneno.community.db.bean.ComplexBean;
import com.dorneno.community.event.EventMessages;
import com.lorravel.frame.app.AppManager;
import com.lorravel.frame.app.TabActivity;
import com.lorravel.frame.widget.RichDialog;
import com.stats.agent.SessionTracker;

public class MainActivity extends TabActivity {
//--------------------------------------------------------------------------------------------
	private static final int TAB_HOME = 0;
	private static final int TAB_NEIGHBOUR = 1;
	private static final int TAB_ME = 3;

	private ImageButton accessButton = null;

	private RichDialog pushDialog = null;

	private TenementFragment firstTab = null;
	private NeighbourLayout secondTab = null;
	private NeighbourPager thirdTab = null;
	private MemberPager stepTab = null;

	private AccessPage accessIntroPage = null;
//--------------------------------------------------------------------------------------------

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected boolean hasActionBar() {
		return false;
	}

	protected boolean isHomeActivity() {
		return true;
	}

	@Override
	protected boolean usesEventBus() {
		return true;
	}

	@Override
	protected void onPreLayout() {
		setExitArmed(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanteState) {
		super.onCreate(savedInstanteState);

		// A launch intent carrying a push message gets its dialog as soon as the activity is
		// created.
		handleIntent(getIntent(), false);
	}

//--------------------------------------------------------------------------------------------

	@Override
	protected void onReady() {
		AppFlags.setActive(true);

		// The event is delivered through the event bus, which this activity opts into through
		// usesEventBus.
		postEvent(EventMessages.EventType.PEDOMETER_SYNC);
	}

//--------------------------------------------------------------------------------------------

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		handleIntent(intent, false);
	}

//--------------------------------------------------------------------------------------------

	@Override
	protected void onPause() {
		super.onPause();

		SessionTracker.onPause(this);

		// Passing true hides the intro page whenever the activity pauses; onResume passes false so
		// it can come back on TAB_ME.
		setIntroVisible(true);
	}

	@Override
	protected void onResume() {
		super.onResume();

		SessionTracker.onResume(this);

		// Re-runs stepTab's page refresh for the default index on every resume, so data changed on
		// other screens is picked up.
		refreshMemberPage();

		setIntroVisible(false);
	}

//--------------------------------------------------------------------------------------------

	@Override
	public void onEvent(Object event) {
		if (event instanceof EventMessages.EventMessage) {
			EventMessages.EventMessage message = (EventMessages.EventMessage) event;

			// A push event is acted on only when AppManager reports this activity as the current
			// online one. Its data is cast to an Intent, and a null Intent is ignored.
			if (message.type == EventMessages.EventType.PUSH_MESSAGE && AppManager.getInstance().isOnlineCurrentActivity(this)) {
				Intent intent = (Intent) message.data;

				if (intent != null) {
					handleIntent(intent, true);
				}
			}
		}
	}

//--------------------------------------------------------------------------------------------

	@Override
	public void onClick(View v) {
		// The access button is matched by identity before the id switch. The close button persists
		// the skip flag and then calls onDataChanged, so the overlay disappears at once.
		if (v == accessButton) {
			selectTab(TAB_ME);
		} else {
			switch (v.getId()) {
				case R.id.main_button_access_close:
					ComplexDao cDao = new ComplexDao(this);

					ComplexBean cBean = cDao.getBean();
					cBean.setSkipAccessIntro(true);

					cDao.updateBean(cBean);
					onDataChanged();

					break;
			}
		}
	}

//--------------------------------------------------------------------------------------------

	@Override
	public boolean shouldSelect(int oldPosition, int newPosition) {
		// Switching to TAB_NEIGHBOUR registers secondTab's page receiver. It also loads thirdTab
		// only if that page has not requested data yet, so repeated visits do not reload it. The
		// decision itself is left to the base class.
		switch (newPosition) {
			case TAB_NEIGHBOUR:
				if (secondTab != null) {
					secondTab.registerPageReceiver();
				}
				if (thirdTab != null && ! thirdTab.isDataRequested()) {
					thirdTab.loadData();
				}

				break;
		}

		return super.shouldSelect(oldPosition, newPosition);
	}

	@Override
	protected void selectTab(int position) {
		super.selectTab(position);

		// The access button's selected state mirrors whether TAB_ME is active; then the intro page
		// and overlay are recomputed for the new tab.
		if (position == TAB_ME) {
			accessButton.setSelected(true);
		} else {
			accessButton.setSelected(false);
		}

		setIntroVisible(false);
		onDataChanged();
	}

//--------------------------------------------------------------------------------------------

	@Override
	protected void setupViews() {
		super.setupViews();

		hideActionBar();
	}

	@Override
	protected void initViews() {
		// Pages are added in a fixed order. selectTab runs last because it calls
		// accessButton.setSelected, so the button must already be found.
		firstTab = new TenementFragment(this);
		addPage(firstTab);

		secondTab = new NeighbourLayout(this, getSupportFragmentManager());
		addPage(secondTab);

		stepTab = new MemberPager(this);
		addPage(stepTab);

		accessIntroPage = new AccessPage(this);
		addPage(accessIntroPage);

		accessButton = (ImageButton) findViewById(R.id.main_button_access);

		selectTab(TAB_HOME);
	}

	@Override
	protected void onDataChanged() {
		// The skip flag is re-read from ComplexDao on each call, so the overlay reflects the value
		// stored by the close button.
		ComplexDao dao = new ComplexDao(this);
		ComplexBean bean = dao.getBean();

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.main_layout_access_intro);

		if (getCurrentTab() == TAB_ME && ! bean.isSkipAccessIntro()) {
			layout.setVisibility(View.VISIBLE);
		} else {
			layout.setVisibility(View.GONE);
		}
	}

//--------------------------------------------------------------------------------------------

	private void handleIntent(Intent intent, boolean online) {
		// Missing extras fall back to notify id 0 and type -1. The content may be null and is
		// passed to the dialog as is.
		if (intent.hasExtra("extra.PUSH_MESSAGE")) {
			// push message
			int notifyId = intent.getIntExtra("extra.NOTIFY_ID", 0);
			int type = intent.getIntExtra("extra.TYPE", -1);

			String message = intent.getStringExtra("extra.CONTENT");

			showPushDialog(type, message, notifyId);
		}
	}

//--------------------------------------------------------------------------------------------

	private void refreshMemberPage() {
		if (stepTab != null) {
			stepTab.onPageChanged(getDefaultIndex());
		}
	}

//--------------------------------------------------------------------------------------------

	final void logout() {
		AccountDao dao = new AccountDao(this);
		AccountBean bean = dao.getBean();

		showLoading();

		// The logout request carries the ticket grant stored in the account record, not any value
		// held by this activity.
		AccountData.logout(this, bean.getTicketGrant(), new MainResultListener(this));
	}

//--------------------------------------------------------------------------------------------

	private void showPushDialog(int type, String message, int notifyId) {
		final String title = getString(R.string.dialog_title_info);

		// The dialog is created once with the first message. After that, each push replaces the
		// message and the positive listener, so the button always acts on the latest notify id and
		// type.
		if (pushDialog == null) {
			pushDialog = RichDialog.showMessage(this, title, message, false);
			pushDialog.setCanceledOnTouchOutside(false);
		}
		pushDialog.setMessage((CharSequence) message);

		pushDialog.setPositiveListener(new MainDialogListener(this, notifyId, type));
		pushDialog.show();
	}

//--------------------------------------------------------------------------------------------

	private void setIntroVisible(boolean paused) {
		// The intro page is visible only when not paused and the current tab is TAB_ME. For
		// example, onResume on TAB_ME shows it, while onPause always hides it.
		if (accessIntroPage != null) {
			if (! paused && getCurrentTab() == TAB_ME) {
				accessIntroPage.setPageVisible(true);
			} else {
				accessIntroPage.setPageVisible(false);
			}
		}
	}
//--------------------------------------------------------------------------------------------

}
