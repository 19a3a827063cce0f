/*
 * Shows one notice taken from the parcelable extra "notice". Its image is loaded through the
 * universal image loader with the round-rect options, its content goes into the text view, and its
 * title becomes the title bar title.
 */
package com.LorvoVia.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.LorvoVia.sdk.bean.notice.Auto_NoticeBean;
import com.LorvoVia.sdk.helper.Auto_ImageLoaderHelper;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 公告详情:显示首页轮播中被点击的公告(extra "notice")。
 */
public class Auto_NoticeActivity extends Auto_ActionbarBaseActivity {

	/**
	 * Kept in a field so that inflateMenuView can read the title.
	 */
	private Auto_NoticeBean notice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Auto_ResourceUtils.getLayoutResId(this, "auto_notice_activity"));
		notice = getIntent().getParcelableExtra("notice");
		// Without the extra, the image and text views keep whatever the layout gives them.
		if (notice != null) {
			ImageView image = (ImageView) findViewById(Auto_ResourceUtils.getIdsResId(this, "auto_id_notice_img"));
			ImageLoader.getInstance().displayImage(notice.getNoticeIamgeUrl(), image,
					Auto_ImageLoaderHelper.getInstance().getOptions(Auto_ImageLoaderHelper.TYPE_ROUNDRECT));
			((TextView) findViewById(Auto_ResourceUtils.getIdsResId(this, "auto_id_notice_content"))).setText(notice.getNoticeContent());
		}
	}

	@Override
	protected View inflateMenuView() {
		// If notice is null at this point, setTitlebarTitle is not called.
		if (notice != null) {
			setTitlebarTitle(notice.getNoticeTitle());
		}
		return null;
	}

	@Override
	protected void onTitlebarBackIconClick(View view) {
		finish();
	}
}
