/*
 * Supplies a ViewPager with pages taken from a list of ready-made views: each page is added to the
 * pager when shown and removed when it is destroyed. Because getItemPosition returns
 * POSITION_NONE, every page is rebuilt when the data changes, so a list passed to setData appears
 * after notifyDataSetChanged.
 */
package com.LorvoVia.sdk.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 
 * @Description: 作用:加载ViewPager容器内容
 */
public class Auto_PagerAdapter extends PagerAdapter {
    /**
     * Each element must be a View, because instantiateItem casts it and adds it to the pager.
     */
    public List mListViews;

    public Auto_PagerAdapter(Activity activitys, List mShowLayout)
    {
        this.mListViews = mShowLayout;
    }
    @Override
    public int getCount()
    {
        return mListViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // The view itself is used as the page key, so identity is enough to match the page.
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object)
    {
        // The page's own view is removed, since setData may have changed the list since it was added.
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position)
    {
        ((ViewPager) container).addView((View) mListViews.get(position));
        // The returned object is the key passed later to isViewFromObject and destroyItem.
        return mListViews.get(position);
    }

    @Override
    public void finishUpdate(View container)
    {

    }

    @Override
    public Parcelable saveState()
    {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {

    }

    @Override
    public void startUpdate(View container)
    {

    }

    @Override
    public int getItemPosition(Object object)
    {
        // Marks every page as changed, so the pager removes and re-creates all of them on
        // notifyDataSetChanged.
        return PagerAdapter.POSITION_NONE;
    }

    public void setData(List mShowLayout)
    {
        // Replaces the list but does not refresh the pager; call notifyDataSetChanged afterwards.
        this.mListViews = mShowLayout;
    }
}
