/*
 * Feeds a view pager from a caller-supplied list of news fragments, and takes each tab title from
 * a second list of Colum entries read at the same index.
 */
package com.galmera.tv.yd;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galmera.tv.yd.bean.Colum;

import java.util.ArrayList;

public class TvPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<TvNewsFragment> colums;
    private final ArrayList<Colum> columsName;

    public TvPagerAdapter(FragmentManager childFragmentManager, ArrayList<TvNewsFragment> colums, ArrayList<Colum> columsName) {
        super(childFragmentManager);
        this.colums = colums;
        this.columsName = columsName;
    }

    @Override
    public Fragment getItem(int position) {

        return colums.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes only from the fragment list, so columsName needs at least as many
        // entries, or getPageTitle's get throws for the last positions.
        return colums.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        Colum colum = columsName.get(position);
        return colum.getName();
    }
}
