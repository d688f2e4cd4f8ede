/*
 * Serves a fixed, caller-supplied list of fragments to a view pager: the page count is the list
 * size and each position returns the fragment already stored at that index.
 */
package com.zalredor.sase.otp;

import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalredor.dtbase.base.BaseFragment;

import java.util.List;

public class FragmentPageAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> fragments;

    public FragmentPageAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Position must lie between 0 and size minus one, and the same fragment instance is
        // returned on every call.
        return fragments.get(position);
    }

    // No adapter state is saved.
    @Nullable
    @Override
    public Parcelable saveState() {
        return null;
    }
}
