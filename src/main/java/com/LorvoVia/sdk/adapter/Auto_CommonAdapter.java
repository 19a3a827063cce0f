/*
 * Base for simple list adapters: it holds the list, answers count and item lookups from it, and
 * builds each row in two steps. Auto_CommonViewHolder.get inflates or reuses the row for
 * mItemLayoutId, then the subclass's convert fills it with that position's item.
 */
package com.LorvoVia.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.LorvoVia.sdk.activity.Auto_CommonViewHolder;

import java.util.List;

/**
 * 
 * @Description: 统一的adapter
 */
public abstract class Auto_CommonAdapter extends BaseAdapter {
    /**
     * 上下文
     */
    protected Context mContext;
    /**
     * 集合数据
     */
    protected List mDatas;
    /**
     * 布局
     */
    protected final int mItemLayoutId;

    /**
     * The list is stored as given, so later changes to it appear only after the adapter is told
     * the data changed; a null list makes getCount throw.
     */
    public Auto_CommonAdapter(Context context, List mDatas, int itemLayoutId)
    {
        this.mContext = context;
        this.mDatas = mDatas;
        mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount()
    {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The holder is fetched first because convert needs its views; the row returned is the
        // holder's view, which may be a recycled one.
        final Auto_CommonViewHolder viewHolder = getViewHolder(position, convertView,
                parent);
        convert(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

    /**
     * 把条目数据填入viewHolder
     */
    public abstract void convert(Auto_CommonViewHolder helper, Object item, int postion);

    private Auto_CommonViewHolder getViewHolder(int position, View convertView,
                                                ViewGroup parent)
    {
        // Row creation and reuse are left to Auto_CommonViewHolder, which gets the context,
        // recycled view, parent, layout id and position.
        return Auto_CommonViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
    }
}
