package com.lorravel.frame.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.lorravel.frame.app.BaseFragment;

import java.util.ArrayList;

/**
 * Tab fragment adapter.
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager = null;
    private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    /**
     * Returns the title of the page at position.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return position >= 0 && position < fragments.size() ? fragments.get(position).getTitle() : "";
    }

    /**
     * Returns the fragment at position.
     */
    @Override
    public Fragment getItem(int position) {
        return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
    }

    /**
     * Returns the page count.
     */
    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Returns the position of a page, or -2 when the page is no longer present.
     */
    @Override
    public int getItemPosition(Object object) {
        int index = fragments.indexOf(object);

        return index == -1 ? -2 : index;
    }

    /**
     * Add fragment.
     */
    public void addFragment(BaseFragment fragment) {
        fragments.add(fragment);
    }

    /**
     * Remove all pages.
     */
    public void clearFragments() {
        int count = fragments.size();

        if (count > 0) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (int i = count - 1; i >= 0; i--) {
                transaction.remove(fragments.get(i));
                fragments.remove(i);
            }
            transaction.commit();
            fragmentManager.executePendingTransactions();
        }
    }
}
