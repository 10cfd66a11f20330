package com.lorravel.pull.swipe;

/**
 * Fills the menu of each new list row.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
