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
    public boolean isViewFromObject(View arg0, Object arg1)
    {
        // instantiateItem returns the page view itself, so identity is the match.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(View arg0, int arg1, Object arg2)
    {
        // The page's own view is removed, since setData may have changed the list since it was added.
        ((ViewPager) arg0).removeView((View) arg2);
    }

    @Override
    public Object instantiateItem(View arg0, int arg1)
    {
        ((ViewPager) arg0).addView((View) mListViews.get(arg1));
        return mListViews.get(arg1);
    }

    @Override
    public void finishUpdate(View arg0)
    {

    }

    @Override
    public Parcelable saveState()
    {
        return null;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1)
    {

    }

    @Override
    public void startUpdate(View arg0)
    {

    }

    @Override
    public int getItemPosition(Object object)
    {
        // Every page counts as changed, so after setData and notifyDataSetChanged all pages are
        // rebuilt.
        return PagerAdapter.POSITION_NONE;
    }

    public void setData(List mShowLayout)
    {
        this.mListViews = mShowLayout;
    }
}
