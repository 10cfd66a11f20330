/*
 * Shows the property service screen. A list header presents one tenement or steward at a time with
 * last and next buttons, plus shortcuts to property fees and repair requests, and a paged notice
 * list sits below. Cached tenement and notice data are applied in canLoadPage. onPageChanged
 * requests tenement info only for the default page and notices for every page, handing the answers
 * to TenementInfoListener and NoticeListener. currentIndex and tenementInfo are the shared state
 * that switchTenement changes and updateHeader renders.
 */
package com.dorneno.community.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorneno.community.R;
import com.dorneno.community.adapter.NoticeAdapter;
import com.dorneno.community.data.NoticeData;
import com.dorneno.community.data.TenementData;
import com.dorneno.community.event.EventMessages.EventMessage;
import com.dorneno.community.event.EventMessages.EventType;
import com.dorneno.community.helper.AccountHelper;
import com.lorravel.frame.util.PhoneUtils;
import com.lorravel.frame.util.StringUtils;
import com.lorravel.pull.refresh.PullListLayout;

import java.util.ArrayList;

/***************************************************************************************************** 
@description: 物业公告页面，包括物业管家，物业缴费，维修记录。
*****************************************************************************************************/
public class TenementFragment extends PullListLayout<NoticeData.NoticeItem> {
    
    /**
     * Position of the entry shown in the header; updateHeader uses it to pick currentTenement.
     */
    int currentIndex = 0;
    boolean stewardReady = false;
    boolean propertyReady = false;
    
    private Button dialButton = null;
    
    private ImageButton lastButton = null;
    private ImageButton nextButton = null;

    private LinearLayout stewardLayout = null;

    private RelativeLayout propertyLayout = null;
    private RelativeLayout repairLayout = null;
    
    /**
     * The entry last drawn by updateHeader or chosen by switchTenement; the dial button reads its
     * phone.
     */
    private TenementData.TenementItem currentTenement = null;
    /**
     * Set from the cache in canLoadPage. Null means no tenement data yet, which keeps the header
     * block hidden and makes onPageChanged show the loading view.
     */
    TenementData.TenementInfo tenementInfo = null;
    
    @Override
    protected void onListItemClick(int position, NoticeData.NoticeItem item) {
        openNoticeDetail(position, item);
    }
    
    public TenementFragment(Context context) {
        super(context);
        
        setupPagerLayout(true);
    }
    
    @Override
    protected int getContentLayoutId(Context context) {
        return R.layout.pager_layout_tenement;
    }
    
    @Override
    protected int getHeaderViewLayoutId() {
        return R.layout.list_header_tenement;
    }
    
    @Override
    protected boolean usesEventBus() {
        return true;
    }
    
    @Override
    protected ArrayAdapter<NoticeData.NoticeItem> getAdapter() {
        return new NoticeAdapter(getContext(), getItemList());
    }
    
    @Override
    public void onEvent(Object event) {
        if (event instanceof EventMessage) {
            EventMessage message = (EventMessage) event;
            if (message.type == EventType.NOTICE_UPDATED) {
                NoticeData.NoticeItem noticeItem = (NoticeData.NoticeItem) message.data;
                if (noticeItem != null) {
                    // Only the first row with the same id is patched. Its comment count is copied
                    // and the list redrawn, then the default notice page is requested again with
                    // no listener.
                    for (NoticeData.NoticeItem item: getItemList()) {
                        if (item.id == noticeItem.id) {
                            item.commentCount = noticeItem.commentCount;
                            notifyItemsChanged();
                            
                            //刷新公告列表
                            NoticeData.getList(getContext(), getDefaultPageIndex(), null);
                            break;
                        }
                    }
                }
            }
        } else if (event == EventType.ESTATE_UPDATED) {
            // An estate change reloads from the default page, which also requests fresh tenement
            // info.
            goToDefaultPage();
        }
    }
    
    @Override
    public void onClick(View view) {
        if (view == lastButton) {
            switchTenement(false);
        } else if (view == nextButton) {
            switchTenement(true);
        } else if (view == dialButton) {
            // Calls only when the current entry has a phone; otherwise a toast says there is none.
            if (currentTenement != null && currentTenement.hasPhone()) {
                PhoneUtils.callNumberWithConfirm(getContext(), currentTenement.phone, true);
            } else {
                showToast(R.string.tenement_empty_phone);
            }
        } else if (view == propertyLayout) {
            // Both shortcuts are gated by checkIdentityAllowed, and a refusal opens nothing.
            if (AccountHelper.checkIdentityAllowed(getContext(), false)) {
                startActivity2(PropertyEntryActivity.class);
            }
        } else if (view == repairLayout) {
            if (AccountHelper.checkIdentityAllowed(getContext(), false)) {
                startActivity2(RepairEditorActivity.class);
            }
        }
    }
    
    protected void openNoticeDetail(int position, NoticeData.NoticeItem item) {
        // Rows with id 0 or below are not opened, which covers the id -1 placeholder from
        // showEmptyNotice.
        if (item.id > 0) {
            Intent intent = new Intent(getContext(), NoticeDetailActivity.class);
            intent.putExtra("extra.ITEM", item);
            startIntent(intent);
        }
    }
    
    @Override
    protected void findViews() {
        super.findViews();
        
        actionBar.setTitleText(R.string.tenement_steward);
    }
    
    @Override
    protected void initViews() {
        // The header parts stay invisible, keeping their space, until updateHeader has tenement
        // data. With no header view nothing is bound and these fields stay null.
        View headerView = getHeaderView();
        if (headerView != null) {
            stewardLayout = (LinearLayout) headerView.findViewById(R.id.tenement_layout_steward);
            stewardLayout.setVisibility(View.INVISIBLE);
            
            lastButton = (ImageButton) headerView.findViewById(R.id.tenement_button_last);
            lastButton.setOnClickListener(this);
            lastButton.setVisibility(View.INVISIBLE);
            
            nextButton = (ImageButton) headerView.findViewById(R.id.tenement_button_next);
            nextButton.setOnClickListener(this);
            nextButton.setVisibility(View.INVISIBLE);
            
            dialButton = (Button) headerView.findViewById(R.id.tenement_button_dial);
            dialButton.setOnClickListener(this);
            
            propertyLayout = (RelativeLayout) headerView.findViewById(R.id.tenement_layout_property);
            propertyLayout.setOnClickListener(this);
            
            repairLayout = (RelativeLayout) headerView.findViewById(R.id.tenement_layout_repair);
            repairLayout.setOnClickListener(this);
        }
    }
    
    @Override
    protected void initData() {
    }
    
    @Override
    public boolean canLoadPage(int page) {
        boolean dataExists = false;
        TenementData.TenementInfo tenementInfo = TenementData.getCachedList();
        // Tenement data only redraws the header; the return value depends only on the notice
        // cache.
        if (tenementInfo != null && tenementInfo.hasData()) {
            tenementInfo.updateItems();
            this.tenementInfo = tenementInfo;
            updateHeader();
        }
        
        NoticeData.NoticeInfo noticeInfo = NoticeData.getCachedList(this.getDefaultPageIndex());
        // When hasData holds but the count is zero, a placeholder row fills the page instead of
        // leaving the list empty.
        if (noticeInfo != null && noticeInfo.hasData()) {
            //无公告时显示占位图
            if (noticeInfo.getCount() == 0) {
                showEmptyNotice();
            } else {
                setPageData(this.getDefaultPageIndex(), noticeInfo.getPageCount(), noticeInfo.listNoticeItems);
            }
            dataExists = true;
        }

        return dataExists;
    }
    
    @Override
    public void onPageChanged(int page) {
        // The loading view shows on the first load or while no notice rows are shown.
        if (tenementInfo == null || !hasItems()) {
            showLoading();
        }
        
        // Tenement info is requested only with the default page, so loading further notice pages
        // leaves the header as it is.
        if (page == getDefaultPageIndex()) {
            TenementData.getList(getContext(), new TenementInfoListener(this));
        }
            
        NoticeData.getList(getContext(), page, new NoticeListener(this, page));
    }
    
    private void switchTenement(boolean isNext) {
        // Nothing changes with fewer than two entries. Moving forward wraps by modulo: with three
        // entries, index 1 goes to 2 and index 2 goes to 0.
        if (tenementInfo != null && tenementInfo.getCount() > 1) {
            if (isNext) {
                currentIndex = (currentIndex + 1) % tenementInfo.getCount();
            } else {
                currentIndex = (currentIndex - 1) % tenementInfo.getCount();
            }
            currentTenement = tenementInfo.getItem(currentIndex);
        }

        updateHeader();
        initData();
    }
    
    final void updateHeader() {
        View headerView = getHeaderView();
        // The block shows only when tenement info exists and holds at least one entry; otherwise
        // the steward layout is hidden.
        if (tenementInfo!= null && headerView != null) {
            
            int tenementCount = tenementInfo.getCount();
            
            if (tenementCount > 0) {
                ImageView avatarView = (ImageView) headerView.findViewById(R.id.tenement_image_avatar);
                TextView nameView = (TextView) headerView.findViewById(R.id.tenement_text_name);
                TextView addressView = (TextView) headerView.findViewById(R.id.tenement_text_address);
                TextView wechatView = (TextView) headerView.findViewById(R.id.tenement_text_wechat);
                
                currentTenement = tenementInfo.getItem(currentIndex);

                stewardLayout.setVisibility(View.VISIBLE);
                // Each button shows only where a move is possible. With three entries, index 0
                // shows next only, index 1 shows both, and index 2 shows last only.
                if(currentIndex > 0) {
                    lastButton.setVisibility(View.VISIBLE);
                } else {
                    lastButton.setVisibility(View.INVISIBLE);
                }
                
                if(currentIndex < tenementCount - 1) {
                    nextButton.setVisibility(View.VISIBLE);
                } else {
                    nextButton.setVisibility(View.INVISIBLE);                       
                }
                
                if (currentTenement != null) {
                    nameView.setText(currentTenement.name);
                    // Stewards show a remote avatar with the steward placeholder, plus their
                    // WeChat id when set, and hide the address. Others get the fixed tenement icon
                    // and their address when set, and hide WeChat.
                    if (currentTenement.steward) {
                        loadImage(avatarView, currentTenement.avatarUrl, R.drawable.ic_avatar_steward, true, false);

                        addressView.setVisibility(View.GONE);
                        if (StringUtils.isNotEmpty(currentTenement.wechat)) {
                            wechatView.setVisibility(View.VISIBLE);
                            wechatView.setText(currentTenement.wechat);
                        } else {
                            wechatView.setVisibility(View.GONE);
                        }
                    } else {
                        avatarView.setImageResource(R.drawable.ic_avatar_tenement);

                        if (StringUtils.isNotEmpty(currentTenement.address)) {
                            addressView.setVisibility(View.VISIBLE);
                            addressView.setText(currentTenement.address);
                        } else {
                            addressView.setVisibility(View.GONE);
                        }
                        
                        wechatView.setVisibility(View.GONE);
                    }
                }
            } else {
                stewardLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            stewardLayout.setVisibility(View.INVISIBLE);
        }
    }
    
    final void showEmptyNotice() {
        // Builds one placeholder notice with id -1 as page 1 of 1, so the list holds a single row
        // and openNoticeDetail ignores taps on it.
        ArrayList<NoticeData.NoticeItem> items = new ArrayList<NoticeData.NoticeItem>();
        NoticeData.NoticeItem item = new NoticeData.NoticeItem();
        item.id = -1;
        items.add(item);

        setPageData(this.getDefaultPageIndex(), 1, items);
    }
}
