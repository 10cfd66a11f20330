/*
 * Posted by BaseFragment.scheduleLoad; when it runs, it loads the page returned by the fragment's
 * getFirstPage.
 */
package com.lorravel.frame.app;

class LoadPageTask implements Runnable {

    final BaseFragment fragment;

    LoadPageTask(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.onLoadPage(fragment.getFirstPage());
    }
}
