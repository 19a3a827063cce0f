package com.LorvoVia.sdk.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.LorvoVia.sdk.bean.game.Auto_GameBean;
import com.LorvoVia.sdk.download.Auto_Downloader;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.view.Auto_GameView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

class Auto_GameActivity$myHandler extends Handler {
	WeakReference weakReference;

	public Auto_GameActivity$myHandler(Auto_GameActivity act) {
		weakReference = new WeakReference(act);
	}

	public void handleMessage(Message msg) {
		Activity activity = (Activity) weakReference.get();
		int pos = msg.arg2;
		int size = msg.arg1;
		Auto_GameBean data = (Auto_GameBean) msg.obj;
		switch (msg.what) {
		case 0:
			Auto_GameActivity.uploadGameDownNum(data.getGameId(), 1);
			Auto_GameView.progressBars[pos].setVisibility(View.VISIBLE);
			Auto_GameView.progressBars[pos].setMax(size);
			Auto_GameView.progressBars[pos].setProgress(0);
			if (data.getGameDownURL().equals(Auto_GameActivity.mUrl)) {
				Auto_GameActivity.game_pg.setMax(size);
				Auto_GameActivity.game_pg.setProgress(0);
			}
			break;
		case 1:
			if (Auto_GameView.downloaders.get(data.getGameDownURL()) != null) {
				Auto_GameView.progressBars[pos].setVisibility(View.VISIBLE);
				Auto_GameView.progressBars[pos]
						.setMax(Auto_GameView.filesizes[pos]);
				Auto_GameView.progressBars[pos].setProgress(size);
				if (data.getGameDownURL().equals(Auto_GameActivity.mUrl)) {
					Auto_GameActivity.game_pg
							.setMax(Auto_GameView.filesizes[pos]);
					Auto_GameActivity.game_pg.setProgress(size);
				}
			}
			break;
		case 2:
			Auto_GameView.progressBars[pos].setVisibility(View.GONE);
			if (data.getGameDownURL().equals(Auto_GameActivity.mUrl)) {
				Auto_GameActivity.game_ly.setVisibility(View.GONE);
				Auto_GameActivity.game_btn.setVisibility(View.VISIBLE);
			}
			Auto_GameView.downloaders.remove(data.getGameDownURL());
			if (Auto_GameActivity.isFileExist(data.getGameDownURL())) {
				String tip = data.getGameName() + "下载完成";
				if (activity != null) {
					Auto_WindowHelper.showTips(activity, tip);
				}
				Auto_GameActivity.uploadGameDownNum(data.getGameId(), 2);
				if (data.getGameDownURL().equals(Auto_GameActivity.mUrl)) {
					Auto_GameActivity.game_btn.setText("安装");
				}
			}
			break;
		case 5:
			if (data.getGameDownURL().equals(Auto_GameActivity.mUrl)) {
				int filesize = msg.getData().getInt("filesize");
				int downsize = msg.getData().getInt("downloadsize");
				String speed = msg.getData().getString("speed");
				Auto_GameActivity.game_speed.setText(speed);
				DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，不足的补0
				String tip = String.valueOf(df.format(downsize / 1024f / 1024f))
						+ "M/" + df.format(filesize / 1024f / 1024f) + "M";
				Auto_GameActivity.game_size.setText(tip);
			}
			break;
		case 6:
			if (activity != null) {
				Auto_WindowHelper.showTips(activity, "存储空间不足，无法下载");
			}
			break;
		case 4:
		case 7:
			Auto_GameView.progressBars[pos].setVisibility(View.GONE);
            if (data.getGameDownURL().equals(Auto_GameActivity.mUrl)) {
                Auto_GameActivity.game_ly.setVisibility(View.GONE);
                Auto_GameActivity.game_btn.setVisibility(View.VISIBLE);
                Auto_GameActivity.game_btn.setText("下载");
            }
            Auto_Downloader downloader = (Auto_Downloader) Auto_GameView.downloaders.get(data.getGameDownURL());
            if (downloader != null){
            	downloader.setThreadState(4);
            	downloader.setFileSize(0);
            }
        	Auto_GameView.downloaders.remove(data.getGameDownURL());
            String tip = data.getGameName() + "下载出错，请重新下载";
            if (activity != null) {
                Auto_WindowHelper.showTips(activity, tip);
            }
			break;
		}
	}
}
