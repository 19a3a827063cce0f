/*
 * Lays out a row of game tiles, each inflated from one item layout and given an equal share of the
 * row, and fills each tile with an icon, a name and a progress bar. The tile views, progress bars,
 * size array and downloader map are static, so every instance shares them, and each constructor
 * replaces the map with an empty one. setGameCount must run before setGameData, and each position
 * passed must be below that count. Tapping a filled tile opens Auto_GameActivity for that game.
 */
package com.LorvoVia.sdk.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.Auto_GameActivity;
import com.LorvoVia.sdk.bean.game.Auto_GameBean;
import com.LorvoVia.sdk.download.Auto_Downloader;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Auto_GameView extends LinearLayout {
	public static int[] filesizes;
	public static Map downloaders;
	public static ProgressBar[] progressBars;
	/**
	 * Indexed by tile position; setGameData reads its tiles from here, so it fails with an index
	 * error until setGameCount has sized the array.
	 */
	private static View[] views;
	private DisplayImageOptions options_game;
	Context mContext;

	public Auto_GameView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public Auto_GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	private void init() {
		// A new instance discards the earlier static map, so downloaders held in it are no longer
		// reached through this class.
		downloaders = new HashMap();
		this.options_game = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(Auto_ResourceUtils.getDrawableResId(this.mContext, "auto_game_default"))
				.showImageOnLoading(Auto_ResourceUtils.getDrawableResId(this.mContext, "auto_game_default"))
				.showImageOnFail(Auto_ResourceUtils.getDrawableResId(this.mContext, "auto_game_default"))
				// 设置图片“加载时”、“加载错误”、“Uri为空时”显示的图片
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheInMemory(true)
				.cacheOnDisk(true) // 设置图片缓存至本地
				.bitmapConfig(Bitmap.Config.RGB_565).build(); // 设置图片的解码类型
	}

	public void exitDownLoad() {
		for (Iterator iterator = Auto_GameView.downloaders.keySet().iterator(); iterator
				.hasNext();) {
			Auto_Downloader downloader = (Auto_Downloader) Auto_GameView.downloaders
					.get(iterator.next());
			// Null values are skipped; each other downloader is paused and its file size reset to
			// 0 before the activity-level exit runs.
			if (downloader != null) {
				downloader.setThreadState(Auto_Downloader.STATE_PAUSE);
				downloader.setFileSize(0);
			}
		}
		Auto_GameActivity.exitDownLoad();
	}

	// 是否有下载
	public boolean isDownLoading() {
		// Gives true as soon as any map value is non-null, whatever that downloader's thread
		// state; an empty map gives false.
		boolean isDownLoading = false;

		for (Iterator iterator = Auto_GameView.downloaders.keySet().iterator(); iterator
				.hasNext();) {
			Auto_Downloader downloader = (Auto_Downloader) Auto_GameView.downloaders
					.get(iterator.next());
			if (downloader != null) {
				isDownLoading = true;
				break;
			}
		}
		return isDownLoading;
	}

	/**
	 * Rebuilds the row: old children are removed and all three static arrays are reallocated, so
	 * earlier progress bars and sizes are lost. A count of 0 leaves the row empty; a negative
	 * count throws when the arrays are allocated.
	 */
	public void setGameCount(int count) {
		this.removeAllViews();
		Auto_GameView.views = new View[count];
		Auto_GameView.progressBars = new ProgressBar[count];
		Auto_GameView.filesizes = new int[count];
		// Width 0 with weight 1 splits the row evenly, e.g. 4 tiles in 400 px get 100 px each; all
		// tiles share this one params object.
		LayoutParams layoutParams = new LayoutParams(0,
				LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 1;
		for (int i = 0; i < count; i++) {
			LayoutInflater inflater = LayoutInflater.from(this.mContext);
			View view = inflater.inflate(
					Auto_ResourceUtils.getLayoutResId(this.mContext, "auto_home_game_item"), null);
			view.setLayoutParams(layoutParams);
			Auto_GameView.views[i] = view;
			view.setId(i);
			this.addView(view, i);
		}
	}

	/**
	 * A null bean shows the default image and a placeholder text, and leaves that tile's progress
	 * bar slot and any earlier click listener as they were.
	 */
	public void setGameData(final Auto_GameBean bean, final int position) {
		final ImageView ivGameimg = (ImageView) Auto_GameView.views[position]
				.findViewById(Auto_ResourceUtils.getIdsResId(this.mContext, "auto_id_game_iamge"));
		TextView tvGamename = (TextView) Auto_GameView.views[position]
				.findViewById(Auto_ResourceUtils.getIdsResId(this.mContext, "auto_id_game_title"));
		if (bean != null) {
			ImageLoader.getInstance().displayImage(bean.getGameIconURL(), ivGameimg, this.options_game);
			tvGamename.setText(bean.getGameName());
			final ProgressBar progressBar = (ProgressBar) Auto_GameView.views[position]
					.findViewById(Auto_ResourceUtils.getIdsResId(this.mContext, "auto_id_game_pg"));
			progressBars[position] = progressBar;
			ivGameimg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, Auto_GameActivity.class);
					intent.putExtra("game", bean);
					intent.putExtra("pos", position);
					// Starting an activity from a context that is not an Activity needs
					// FLAG_ACTIVITY_NEW_TASK, and mContext is whatever context built this view.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			});
		} else {
			ivGameimg.setImageResource(Auto_ResourceUtils
					.getDrawableResId(mContext, "auto_game_default"));
			tvGamename.setText("暂时没有其他游戏");
		}
	}
}
