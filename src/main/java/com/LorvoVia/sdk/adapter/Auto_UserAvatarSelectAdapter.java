/*
 * Binds a grid or list of head-avatar choices and tracks the one the user picks. convert loads
 * each avatar image and paints its selected state from the bean. It also wires a click to
 * updateCurAvatar, which moves the selection flag and highlight from the previous pick to the
 * clicked one. The pick is kept in mCurAvatar and its drawn view in old_image; binding and clicks
 * share both.
 */
package com.LorvoVia.sdk.adapter;

import android.content.Context;
import android.view.View;

import com.LorvoVia.sdk.activity.Auto_CommonViewHolder;
import com.LorvoVia.sdk.bean.userinfo.Auto_HeadAvatarBean;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_ImageLoaderHelper;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.view.Auto_SelectAvatarView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Auto_UserAvatarSelectAdapter extends Auto_CommonAdapter {
    /**
     * Row view last drawn as selected; updateCurAvatar clears its highlight when the selection
     * moves away.
     */
    private Auto_SelectAvatarView old_image;
    private Context mContext;
    /**
     * Current pick, compared by reference; stays null with the first constructor until the first
     * click.
     */
    private Auto_HeadAvatarBean mCurAvatar;

    public Auto_UserAvatarSelectAdapter(Context mContext, List<Auto_HeadAvatarBean> mDatas, int itemLayoutId) {
        super(mContext, mDatas, itemLayoutId);
        this.mContext = mContext;
    }

    public Auto_UserAvatarSelectAdapter(Context mContext, List<Auto_HeadAvatarBean> mDatas, Auto_HeadAvatarBean mCurAvatar) {
        super(mContext, mDatas, Auto_ResourceUtils.getLayoutResId(mContext,"auto_selectedavatar"));
        this.mContext = mContext;
        this.mCurAvatar = mCurAvatar;
    }

    /**
     * Example: with A current and selected, tapping B sets A's view to "0" and its flag to
     * unselected, then B's view to "1" and its flag to selected, and B becomes current. Tapping
     * the current avatar again changes nothing, because the reference check fails.
     */
    final void updateCurAvatar(Auto_SelectAvatarView image_view, Auto_HeadAvatarBean avatar) {
        if (this.mCurAvatar != null) {
            if (avatar != mCurAvatar) {
                if (mCurAvatar.getSelect() == Auto_HeadAvatarBean.AVATAR_SELECTED) {
                    old_image.setOnSelectedStatus("0");
                    mCurAvatar.setSelect(Auto_HeadAvatarBean.AVATAR_UNSELECTED);
                }
                if (avatar.getSelect() == Auto_HeadAvatarBean.AVATAR_UNSELECTED) {
                    image_view.setOnSelectedStatus("1");
                    avatar.setSelect(Auto_HeadAvatarBean.AVATAR_SELECTED);
                }
                this.mCurAvatar = avatar;
                old_image = image_view;
            }
        } else {
            if (avatar.getSelect() == Auto_HeadAvatarBean.AVATAR_UNSELECTED) {
                image_view.setOnSelectedStatus("1");
                avatar.setSelect(Auto_HeadAvatarBean.AVATAR_SELECTED);
            }
            this.mCurAvatar = avatar;
            old_image = image_view;
        }
    }


    public Auto_HeadAvatarBean GetHeadAvatar() {
        return this.mCurAvatar;
    }

    public void convert(Auto_CommonViewHolder helper, Object item, int position) {
        final Auto_HeadAvatarBean bean = (Auto_HeadAvatarBean) item;

        final Auto_SelectAvatarView view = (Auto_SelectAvatarView) helper.getView(Auto_ResourceUtils.getIdsResId(mContext, "id_avatar_image"));
        final String url = Auto_CharHelper.AvatarUrl(mContext, bean.getPicName());
        ImageLoader.getInstance().displayImage(url, view, Auto_ImageLoaderHelper.getInstance().getOptions(Auto_ImageLoaderHelper.TYPE_ROUNDRECT));//动态加载图片
        // Recycled views are repainted in both branches so a reused row never keeps an earlier
        // item's highlight; binding the selected bean also points old_image at its row.
        if (bean.getSelect() == Auto_HeadAvatarBean.AVATAR_SELECTED) {
            view.setOnSelectedStatus("1");
            old_image = view;
        } else {
            view.setOnSelectedStatus("0");
        }
        // Set again on every bind so the click uses this row's current view and bean.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                updateCurAvatar(view, bean);
            }
        });
    }

}
