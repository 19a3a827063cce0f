/*
 * Shows mail entries with a title, icon, content, time and read marker, and highlights one
 * selected row. Each position gets its own inflated row, cached in a SparseArray and reused on
 * later calls, so the convertView passed in is ignored. On every call the row is filled again from
 * the bean at that position, and styles are set in both branches so no earlier state remains. The
 * type decides the title and icon, the read flag decides the colours and marker, and
 * selectedPosition decides the background.
 */
package com.LorvoVia.sdk.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.bean.email.Auto_EmailBean;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_ImageLoaderHelper;
import com.LorvoVia.sdk.helper.Auto_ServerTimeHelper;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 
 * @Description: 邮箱适配器
 */
public class Auto_EmailAdapter extends BaseAdapter {
    /**
     * 邮箱数据
     */
    private ArrayList emailList;

    /**
     * 上下文对象
     */
    private Context mContext;
    /**
     * Index of the highlighted row; -1, the starting value, means no row is highlighted.
     */
    private int selectedPosition;
    /**
     * Maps position to the row view built for it. A row is inflated once per position and kept
     * while the adapter lives, so memory grows with the number of positions ever shown.
     */
    private SparseArray map;

    /**
     * 构造函数
     * @param context 上下文对象
     * @param emails 邮箱数据
     */
    public Auto_EmailAdapter(Context context, ArrayList emails)
    {
        this.mContext = context;
        this.emailList = emails;
        this.map = new SparseArray();
        selectedPosition = -1;
    }

    /**
     * 条目总数
     */
    @Override
    public int getCount()
    {
        return emailList.size();
    }

    /**
     * 条目数据
     */
    @Override
    public Object getItem(int position)
    {
        return this.emailList.get(position);
    }

    /**
     * 条目ID
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * 条目布局
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        Auto_EmailBean bean = (Auto_EmailBean) emailList.get(position);
        View itemView = null;
        // Caching is by position, not by item, so after the list changes a cached row is filled
        // with the new bean at that index.
        if (map.get(position) == null)
        {
            holder = new ViewHolder(this);
            int layoutResId = Auto_ResourceUtils.getLayoutResId(mContext, "auto_email_list_item");
            // Passing parent with false uses the parent's layout params without attaching the row
            // to it, which the list does itself.
            itemView = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
            holder.email_layout =
                    (RelativeLayout) itemView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_email_item_layout"));
            holder.email_image = (ImageView) itemView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_email_item_img"));
            holder.email_title = (TextView) itemView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_email_item_title"));
            holder.email_content = (TextView) itemView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_email_item_content"));
            holder.email_read = (ImageView) itemView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_email_item_read"));
            holder.send_time = (TextView) itemView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_email_item_time"));
            map.put(position, itemView);
            // The holder goes in the tag so a cached row returns its child views without another
            // findViewById.
            itemView.setTag(holder);
        }
        else
        {
            itemView = (View) map.get(position);
            holder = (ViewHolder) itemView.getTag();
        }

        if (holder != null)
        {
            //系统邮件
            if (bean.getEmailType() == Auto_EmailBean.EMAIL_TYPE_SYSTEM)
            {
                holder.email_title.setText(Auto_ResourceUtils.getStringResId(mContext, "auto_system_email"));
                holder.email_image.setImageResource(Auto_ResourceUtils.getDrawableResId(mContext, "auto_email_system"));
            }
            //系统红包
            if (bean.getEmailType() == Auto_EmailBean.EMAIL_TYPE_RED)
            {
                holder.email_title.setText(Auto_ResourceUtils.getStringResId(mContext, "auto_system_red"));
                holder.email_image.setImageResource(Auto_ResourceUtils.getDrawableResId(mContext, "auto_email_system"));
            }
            else if (bean.getEmailType() == Auto_EmailBean.EMAIL_TYPE_USER)
            {
                holder.email_title.setText(bean.getSenderName());
                String avatarImgUrl = Auto_CharHelper.AvatarUrl(mContext, bean.getAvatarImg());
                // The avatar URL is built from the stored image value and loaded by the shared
                // ImageLoader with round-rect display options.
                ImageLoader.getInstance().displayImage(avatarImgUrl, holder.email_image, Auto_ImageLoaderHelper.getInstance().getOptions(Auto_ImageLoaderHelper.TYPE_ROUNDRECT));
            }
            // The send time is formatted by Auto_ServerTimeHelper before display.
            String sendTime = Auto_ServerTimeHelper.changeChatTime(bean.getSendTime());
            holder.send_time.setText(sendTime);

            //已读
            if (bean.getIsread() == Auto_EmailBean.EMAIL_READ)
            {
                holder.email_title.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext, "auto_email_read_color")));
                holder.email_content.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext, "auto_email_read_color")));
                holder.email_read.setBackgroundResource(Auto_ResourceUtils.getDrawableResId(mContext, "auto_email_read"));
                holder.send_time.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext, "auto_email_read_color")));
            }
            else
            {
                holder.email_title.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext, "auto_email_noread_color")));
                holder.email_content.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext, "auto_email_noread_color")));
                holder.email_read.setBackgroundResource(Auto_ResourceUtils.getDrawableResId(mContext, "auto_email_img"));
                holder.send_time.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext, "auto_email_noread_color")));
            }

            // For example, after setSelected(3), only position 3 gets the popup background; the
            // others are set transparent. Any other row highlighted earlier is cleared when it is
            // bound again.
            if (selectedPosition == position)
            {
                holder.email_layout.setBackgroundResource(Auto_ResourceUtils.getDrawableResId(mContext, "auto_popwindow_background"));
            }
            else
            {
                holder.email_layout.setBackgroundColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext, "auto_color_transparent")));
            }

            holder.email_content.setText(bean.getEmailContent());
        }

        return itemView;
    }


    /**
     * Only stores the index; rows change the next time they are bound, such as after
     * notifyDataSetChanged. Pass -1 to clear the highlight.
     */
    public void setSelected(int position)
    {
        selectedPosition = position;
    }

    /**
     * Holds a row's child views so they are looked up once per inflated row.
     */
    public static class ViewHolder {

        final Auto_EmailAdapter adapter;

        ViewHolder(Auto_EmailAdapter adapter) {
            this.adapter = adapter;
        }

        ImageView email_image;
        private TextView sender_name;
        TextView email_title;
        TextView email_content;
        View email_layout;
        ImageView email_read;
        TextView send_time;
    
    }
}
