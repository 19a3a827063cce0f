/*
 * Holder for list rows. get either inflates a new row and tags it with its holder, or returns the
 * holder tagged on a recycled row. getView caches lookups by id, and the setters return the holder
 * so calls can be chained.
 */
package com.LorvoVia.sdk.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class Auto_CommonViewHolder
{
  /**
   * Cache from view id to the found child; a lookup that finds nothing is retried on the next
   * call.
   */
  private final SparseArray<View> mViews;
  private View mConvertView;
  
  private Auto_CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position)
  {
    this.mViews = new SparseArray<View>();
    // Inflated with attachToRoot false, so the caller, not this holder, adds the row to the
    // parent.
    this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
    this.mConvertView.setTag(this);
  }
  
  public static Auto_CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position)
  {
    if (convertView == null)
      return new Auto_CommonViewHolder(context, parent, layoutId, position);
    // The recycled row must have been inflated here, so that its tag holds a holder.
    return (Auto_CommonViewHolder)convertView.getTag();
  }
  
  public View getConvertView()
  {
    return this.mConvertView;
  }
  
  public View getView(int viewId)
  {
    View view = this.mViews.get(viewId);
    if (view == null)
    {
      view = this.mConvertView.findViewById(viewId);
      this.mViews.put(viewId, view);
    }
    return view;
  }
  
  public Auto_CommonViewHolder setImageBitmap(int viewId, Bitmap bitmap)
  {
    ((ImageView)getView(viewId)).setImageBitmap(bitmap);
    return this;
  }
  
  public Auto_CommonViewHolder setImageResource(int viewId, int resId)
  {
    ((ImageView)getView(viewId)).setImageResource(resId);
    return this;
  }
  
  public Auto_CommonViewHolder setText(int viewId, String text)
  {
    ((TextView)getView(viewId)).setText(text);
    return this;
  }
}
