package com.lorravel.pull.swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons one list row shows when it is swiped open, in order.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
