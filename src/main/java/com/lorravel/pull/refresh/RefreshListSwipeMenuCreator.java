/*
 * Fills each swipe menu it is asked to build with one delete item styled from named resources: a
 * title, a text size from AppConstants, white text, a red background drawable and a width looked
 * up by dimension name.
 */
package com.lorravel.pull.refresh;

import android.content.Context;

import com.lorravel.frame.config.AppConstants;
import com.lorravel.frame.util.ResUtils;
import com.lorravel.pull.swipe.SwipeMenu;
import com.lorravel.pull.swipe.SwipeMenuCreator;
import com.lorravel.pull.swipe.SwipeMenuItem;

/**
 * 侧滑菜单创建器
 */

class RefreshListSwipeMenuCreator implements SwipeMenuCreator {
    final RefreshListLayout refreshListLayout;
    RefreshListSwipeMenuCreator(RefreshListLayout refreshListLayout){
        this.refreshListLayout = refreshListLayout;
    }

    @Override
    public void create(SwipeMenu menu) {
        // create delete item
        Context context = refreshListLayout.getContext();
        SwipeMenuItem deleteItem = new SwipeMenuItem(context);
        // Custom text set on the owning RefreshListLayout wins; otherwise the title comes from the
        // string resource named sky_delete.
        if (refreshListLayout.deleteMenuText != null){
            deleteItem.setTitle(refreshListLayout.deleteMenuText);
        }else{
            deleteItem.setTitle(ResUtils.getString(context, "sky_delete"));
        }
        deleteItem.setTitleSize(AppConstants.MENU_TEXT_SIZE);
        deleteItem.setTitleColor(ResUtils.getColor2(context, "sky_white"));
        deleteItem.setBackground(ResUtils.getDrawable2(context, "sky_swipe_item_bg_red"));
        // The width comes back in pixels, so the item has the same width on every menu built from
        // this layout's context.
        deleteItem.setWidth(ResUtils.getDimensionPixelSizeByName(context, "sky_swipe_menu_item_width"));
        menu.addMenuItem(deleteItem);
    }
}
