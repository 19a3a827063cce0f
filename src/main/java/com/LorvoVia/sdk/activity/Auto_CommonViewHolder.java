package com.LorvoVia.sdk.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one inflated row view and caches its child lookups by id; the holder is stored as the
 * view's tag.
 */
public class Auto_CommonViewHolder
{
  private final SparseArray<View> mViews;
  private View mConvertView;
  
  private Auto_CommonViewHolder(Context paramContext, ViewGroup paramViewGroup, int paramInt1, int paramInt2)
  {
    this.mViews = new SparseArray<View>();
    this.mConvertView = LayoutInflater.from(paramContext).inflate(paramInt1, paramViewGroup, false);
    this.mConvertView.setTag(this);
  }
  
  public static Auto_CommonViewHolder get(Context paramContext, View paramView, ViewGroup paramViewGroup, int paramInt1, int paramInt2)
  {
    // A recycled view must have been made by this class, or the tag cast fails.
    if (paramView == null)
      return new Auto_CommonViewHolder(paramContext, paramViewGroup, paramInt1, paramInt2);
    return (Auto_CommonViewHolder)paramView.getTag();
  }
  
  public View getConvertView()
  {
    return this.mConvertView;
  }
  
  public View getView(int paramInt)
  {
    View localView = (View)this.mViews.get(paramInt);
    // Each id is searched once; a missing id caches null and is searched again next time.
    if (localView == null)
    {
      localView = this.mConvertView.findViewById(paramInt);
      this.mViews.put(paramInt, localView);
    }
    return localView;
  }
  
  public Auto_CommonViewHolder setImageBitmap(int paramInt, Bitmap paramBitmap)
  {
    ((ImageView)getView(paramInt)).setImageBitmap(paramBitmap);
    return this;
  }
  
  public Auto_CommonViewHolder setImageResource(int paramInt1, int paramInt2)
  {
    ((ImageView)getView(paramInt1)).setImageResource(paramInt2);
    return this;
  }
  
  public Auto_CommonViewHolder setText(int paramInt, String paramString)
  {
    ((TextView)getView(paramInt)).setText(paramString);
    return this;
  }
}
