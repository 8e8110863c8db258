/*
 * Supplies the three pages of the home view pager and their tab titles. TITLES fixes both the page
 * count and each title. getItem maps positions 0, 1 and 2 to the hot, follow and nearby fragments,
 * builds each one the first time it is asked for and keeps it in a field for later calls.
 */
package com.evtemex.aipai.adapter.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.evtemex.aipai.base.BaseFragment;
import com.evtemex.aipai.fragment.home.FollowFragment;
import com.evtemex.aipai.fragment.home.HotFragment;
import com.evtemex.aipai.fragment.home.NearbyFragment;

/**
 * fragmenPageAdapter
 */
public class HomePageAdapter extends FragmentPagerAdapter {
    /**
     * The order here must match the switch in getItem (hot, follow, nearby), and its length is the
     * page count.
     */
    private final String[] TITLES = { "热门", "关注", "附近" };
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private NearbyFragment nearbyFragment;
    private FollowFragment followFragment;
    private HotFragment hotFragment;

    public HomePageAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return TITLES[position];
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    /**
     * FragmentPagerAdapter calls this when its fragment manager has no fragment for the position
     * yet. Because each fragment is cached, a repeat call returns the same instance, and any
     * position past 2 falls back to the hot fragment.
     */
    @Override
    public Fragment getItem(int position) {
        BaseFragment baseFragment = null;
        switch (position) {
            case 0:
                if (hotFragment == null) {
                    hotFragment = new HotFragment();
                }
                baseFragment = hotFragment;
                break;
            case 1:
                if (followFragment == null) {
                    followFragment = new FollowFragment();
                }
                baseFragment = followFragment;
                break;
            case 2:
                if (nearbyFragment == null) {
                    nearbyFragment = new NearbyFragment();
                }
                baseFragment = nearbyFragment;
                break;
            default:
                if (hotFragment == null) {
                    hotFragment = new HotFragment();
                }
                baseFragment =hotFragment;
                break;
        }
        return baseFragment;
    }
}
