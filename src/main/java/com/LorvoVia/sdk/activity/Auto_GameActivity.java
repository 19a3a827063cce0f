/*
 * Shows one game's detail page with a single button that downloads, installs or opens the game,
 * and mirrors a running download's progress both here and in Auto_GameView's list progress bars. A
 * click starts a background DownloadRunnable, which reuses or creates the shared Auto_Downloader
 * for the URL, checks storage and starts the transfer with a DownloadListener. Every outcome is
 * posted as a Message to the static handler, which updates views on the main thread. Views,
 * context, handler and the current page URL live in static fields assigned by the latest onCreate
 * and onResume, so the handler touches this page's views only when a message's game URL equals
 * mUrl.
 */
package com.LorvoVia.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.bean.game.Auto_GameBean;
import com.LorvoVia.sdk.download.Auto_Downloader;
import com.LorvoVia.sdk.helper.Auto_AppHelper;
import com.LorvoVia.sdk.helper.Auto_FileHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.view.Auto_GameView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class Auto_GameActivity extends Auto_ActionbarBaseActivity {

    private static final int DOWN_START = 1;
    private static final int DOWN_FINISH = 2;
    /**
     * Three minutes, in milliseconds, during which the reported downloaded size may stay unchanged
     * before DownloadListener posts MESSAGE_DOWN_TIME_OUT.
     */
    static final long DOWN_TIME_OUT = 180000L;

    /**
     * Message.what codes shared by the worker threads and myHandler; the values must stay distinct
     * because the handler switches on them.
     */
    private static final int MESSAGE_DOWN_LOAD = 1;
    private static final int MESSAGE_DOWN_SUCCESS = 2;
    private static final int MESSAGE_DOWN_START = 0;
    private static final int MESSAGE_DOWN_PAUSE = 3;
    private static final int MESSAGE_DOWN_ERROR = 4;
    private static final int MESSAGE_DOWN_SPEED = 5;
    private static final int MESSAGE_DOWN_NO_STORAGE = 6;
    private static final int MESSAGE_DOWN_TIME_OUT = 7;

    /**
     * Passed to Auto_Downloader as its thread count for each download started here.
     */
    private static final int MAX_DOWN_THREAD = 1;
    private Auto_GameBean data;
    static RelativeLayout game_ly;
    static ProgressBar game_pg;
    static Button game_btn;
    static TextView game_speed;
    static TextView game_size;
    private static TextView game_info;
    /**
     * URL of the game on the page most recently resumed; myHandler compares each message's game
     * URL with it to decide whether this page's views change too.
     */
    static String mUrl;
    static myHandler handler;
    static Context mContext;

    /**
     * Set in onResume: 3 when the package is installed, 2 when the downloaded file exists, 0
     * otherwise.
     */
    private int mState;
    /**
     * Index of this game in Auto_GameView's progressBars and filesizes arrays, read from the "pos"
     * extra with a default of 0.
     */
    private int pos;

    //判断文件是否已存在
    static boolean isFileExist(String fileUrl){
        // The file name is everything after the last slash, e.g. ".../games/a.apk" gives "a.apk";
        // with no slash lastIndexOf returns -1 and the whole string is used.
        String filename = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
        // Plain concatenation, so the download directory string must already end with a separator.
        String path = Auto_FileHelper.getAppDownLoadDirForRoot() + filename;
        File f = new File(path);
        if (f.exists()) {
            return true;
        }
        return false;
    }
    //上传下载个数
    static void uploadGameDownNum(final String gameId,final int down){
      // Runs on a new thread so the HTTP post never blocks the main thread that myHandler calls
      // this from; the response is ignored. down is 1 when a download starts and 2 when it
      // finishes.
      new Thread() {
          public void run() {
              HashMap<String, Object> params = new HashMap<String, Object>();
              params.put("mid", 1021);
              params.put("gameid", gameId);
              params.put("down", down);
              Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), params);
          }
      }.start();
    }

    public static void exitDownLoad() {
        // Drops every pending message and callback on the shared handler, so queued progress and
        // result updates are never applied; the downloaders in Auto_GameView are not touched here.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected View inflateMenuView() {
        Intent intent = getIntent();
        Parcelable gamebean = intent.getParcelableExtra("game");
        // data is assigned only when the "game" extra is an Auto_GameBean; otherwise the title and
        // info text are left unchanged.
        if (gamebean != null && gamebean instanceof Auto_GameBean) {
            data = (Auto_GameBean) gamebean;
            pos = getIntent().getIntExtra("pos", 0);
            setTitlebarTitle(data.getGameName());
            game_info.setText(data.getGameInfo());
        }
        hideTitlebarTitle(false);
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
         // Layout and view ids are looked up by name at runtime, so these resource names must
         // exist.
         setContentView(Auto_ResourceUtils.getLayoutResId(mContext,"auto_game_activity"));
        game_info = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_game_info"));
        game_btn = (Button) findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_game_btn"));
        game_pg = (ProgressBar) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_game_pg"));
        game_ly = (RelativeLayout) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_game_ly"));
        game_speed = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_down_speed"));
        game_size = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_down_size"));
        // Each new page replaces the static handler; it holds the activity only weakly so queued
        // messages do not keep a finished page alive.
        handler = new myHandler(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // State is recomputed on every resume so an install or download finished while away is
        // reflected; an installed package wins over an existing file.
        mUrl = data.getGameDownURL();
        if (Auto_AppHelper.isAppInstalled(mContext, data.getGamePkg())) {
            data.setGameState(3);
        } else {
            if (isFileExist(data.getGameDownURL() )){
                 data.setGameState(2);
            }else{
                data.setGameState(0);
            }
        }
        mState = data.getGameState();
        if (mState == 0) {
            // State 0 with a downloader already in the shared map means a download is running,
            // possibly started from the list, so the progress layout replaces the button.
            if (Auto_GameView.downloaders.get(data.getGameDownURL()) == null) {
                game_btn.setText("下载");
            } else {
                game_ly.setVisibility(View.VISIBLE);
                game_btn.setVisibility(View.GONE);
            }
        }else if (mState == 2) {
            game_btn.setText("安装");
            game_ly.setVisibility(View.GONE);
            game_btn.setVisibility(View.VISIBLE);
        }else if (mState == 3) {
            game_btn.setText("打开");
            game_ly.setVisibility(View.GONE);
            game_btn.setVisibility(View.VISIBLE);
        }
    
        // A fresh listener each resume captures the game's state and URL as they are now; its
        // state does not change until the next resume.
        game_btn.setOnClickListener(new MyDownLoadClick(mContext, data, pos));
    }
    
    @Override
    protected void onTitlebarBackIconClick(View view) {
        finish();
    }

    static class myHandler extends Handler {
		/**
		 * get() may return null once the activity is collected, so only the tip-showing steps
		 * check it; view updates go through the static fields.
		 */
		WeakReference weakReference;

		public myHandler(Auto_GameActivity act) {
			weakReference = new WeakReference(act);
		}

		public void handleMessage(Message msg) {
			Activity activity = (Activity) weakReference.get();
			// Convention for every message: arg1 is a size (total at start, bytes so far during
			// progress), arg2 the list position, obj the game bean.
			int pos = msg.arg2;
			int size = msg.arg1;
			Auto_GameBean data = (Auto_GameBean) msg.obj;
			switch (msg.what) {
			case MESSAGE_DOWN_START:
				// Reports the start to the server, then sizes both bars to the total file size and
				// resets them to zero.
				Auto_GameActivity.uploadGameDownNum(data.getGameId(), 1);
				Auto_GameView.progressBars[pos].setVisibility(View.VISIBLE);
				Auto_GameView.progressBars[pos].setMax(size);
				Auto_GameView.progressBars[pos].setProgress(0);
				if (data.getGameDownURL().equals(Auto_GameActivity.mUrl)) {
					Auto_GameActivity.game_pg.setMax(size);
					Auto_GameActivity.game_pg.setProgress(0);
				}
				break;
			case MESSAGE_DOWN_LOAD:
				// Progress arriving after the downloader left the map, e.g. after an error, is
				// ignored so the bar is not shown again.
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
			case MESSAGE_DOWN_SUCCESS:
				Auto_GameView.progressBars[pos].setVisibility(View.GONE);
				if (data.getGameDownURL().equals(Auto_GameActivity.mUrl)) {
					Auto_GameActivity.game_ly.setVisibility(View.GONE);
					Auto_GameActivity.game_btn.setVisibility(View.VISIBLE);
				}
				// Removing the entry lets onResume and onClick stop treating this URL as in
				// progress.
				Auto_GameView.downloaders.remove(data.getGameDownURL());
				// The success tip, the count report with down 2 and the install label happen only
				// when the file is found at the expected path.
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
			case MESSAGE_DOWN_SPEED:
				if (data.getGameDownURL().equals(Auto_GameActivity.mUrl)) {
					int filesize = msg.getData().getInt("filesize");
					int downsize = msg.getData().getInt("downloadsize");
					String speed = msg.getData().getString("speed");
					Auto_GameActivity.game_speed.setText(speed);
					DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，不足的补0
					// Example: downsize 5242880 and filesize 10485760 give "5.00M/10.00M".
					String tip = String.valueOf(df.format(downsize / 1024f / 1024f))
							+ "M/" + df.format(filesize / 1024f / 1024f) + "M";
					Auto_GameActivity.game_size.setText(tip);
				}
				break;
			case MESSAGE_DOWN_NO_STORAGE:
				if (activity != null) {
					Auto_WindowHelper.showTips(activity, "存储空间不足，无法下载");
				}
				break;
			case MESSAGE_DOWN_ERROR:
			case MESSAGE_DOWN_TIME_OUT:
				Auto_GameView.progressBars[pos].setVisibility(View.GONE);
                if (data.getGameDownURL().equals(Auto_GameActivity.mUrl)) {
                    Auto_GameActivity.game_ly.setVisibility(View.GONE);
                    Auto_GameActivity.game_btn.setVisibility(View.VISIBLE);
                    Auto_GameActivity.game_btn.setText("下载");
                }
                // The downloader is marked with STATE_ERROR and a zero size before it leaves the
                // map, and its bar and this page's button are reset to allow a fresh download.
                Auto_Downloader downloader = (Auto_Downloader) Auto_GameView.downloaders.get(data.getGameDownURL());
                if (downloader != null){
                	downloader.setThreadState(Auto_Downloader.STATE_ERROR);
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

    static class MyDownLoadClick implements View.OnClickListener {
         Auto_GameBean gameBean;
         Context context;
         int pos;
         int mFileSize;
         int mState;
         String mUrl;
         /**
          * Set by DownloadListener so the timeout message is posted at most once for this click
          * handler.
          */
         boolean istimeout;
         /**
          * Baseline for speed sampling: set when a download starts and moved forward by each
          * showNetSpeed call.
          */
         long lastTotalRxBytes = 0L;
         long lastTimeStamp = 0L;
        int downlength;

            public MyDownLoadClick(Context context, Auto_GameBean bean, int pos)
            {
           this.context = context;
           gameBean = bean;
           mState = bean.getGameState();
           mUrl = bean.getGameDownURL();
           this.pos = pos;
           istimeout = false;
            }

            private long getTotalRxBytes()
            {
           // Returns 0 when per-uid traffic stats are unavailable (-1); otherwise the device's
           // total received bytes in kilobytes.
           return TrafficStats.getUidRxBytes(Auto_GameActivity.mContext.getApplicationInfo().uid) == -1L ? 0L  : 
                        TrafficStats.getTotalRxBytes() / 1024L; 
        }

         private void download(Context context,String url, File dir) 
            {
                    new Thread(new DownloadRunnable(this,url,context,dir)).start();
         }

            final void showNetSpeed()
            {
           long totalRxBytes = getTotalRxBytes();
           long nowTimeStamp = System.currentTimeMillis();
           // Kilobytes received times 1000 over elapsed milliseconds gives kilobytes per second;
           // e.g. 2048 KB over 1000 ms is 2048, above 1024, so it shows "2 mb/s", and integer
           // division turns 1500 into "1 mb/s".
           long speed = ((totalRxBytes - lastTotalRxBytes) * 1000L / (nowTimeStamp - lastTimeStamp));
           lastTimeStamp = nowTimeStamp;
           lastTotalRxBytes = totalRxBytes;
           Message msg = Auto_GameActivity.handler.obtainMessage();
            msg.what = MESSAGE_DOWN_SPEED;
           msg.obj = gameBean;
           Bundle data = new Bundle();
           data.putInt("filesize", mFileSize);
           data.putInt("downloadsize", downlength);
           if (speed > 1024L) {
             speed /= 1024L;
                    data.putString("speed", String.valueOf(speed) + " mb/s");
           } else {
             data.putString("speed", String.valueOf(speed) + " kb/s");
           }

           msg.setData(data);
           Auto_GameActivity.handler.sendMessage(msg);
					}

            @Override
                 public void onClick(View v) {
                     // With state 0 and no running downloader, an existing file is installed
                     // directly; otherwise a download starts only if the network is up.
                     if (mState == 0) {
           if (Auto_GameView.downloaders.get(mUrl) == null) {

           	  if (Auto_GameActivity.isFileExist(mUrl)) {
               Auto_AppHelper.installApp(context, gameBean.getGameDownURL());

           } else {
             if (Auto_PhoneHelper.isNetworkOk(context)) {
            	   // The baseline is reset before starting so the first speed sample covers the
            	   // time since this click.
            	   lastTotalRxBytes = getTotalRxBytes();
               lastTimeStamp = System.currentTimeMillis();
               final File storeDir = new File(Auto_FileHelper.getAppDownLoadDirForRoot());
               //下载当前游戏
               download(context,mUrl, storeDir);
               //游戏进度条显示
               Auto_GameActivity.game_ly.setVisibility(View.VISIBLE);
               Auto_GameActivity.game_btn.setVisibility(View.GONE);
                   		Auto_WindowHelper.showTips(context, "开始下载");

             }
             else
            	   Auto_WindowHelper.showTips(context, "网络不可用");
            		}
                      }
         } else {
           if (mState == 2) {
             Auto_AppHelper.installApp(context, gameBean.getGameDownURL());
           }
           else
             if (mState == 3) {
             // Launches the installed game through the package manager's launch intent for its
             // package name.
             context.startActivity(context.getPackageManager().getLaunchIntentForPackage(gameBean.getGamePkg()));
                     }
                     }
                 }
    }

    static class DownloadRunnable implements Runnable {
		final private String url;
		final private Context context;
		final private File dir;
		final MyDownLoadClick click;

		DownloadRunnable(
			MyDownLoadClick click, String url, Context context,
			File file)
            {
                this.click =  click;
                this.url = url;
                this.context = context;
                dir = file;
            }

		public void run()
        {
           // Reuses a downloader already registered for this URL, such as one started from the
           // list.
           Auto_Downloader downloader = (Auto_Downloader)Auto_GameView.downloaders.get(url);
           if (downloader == null)
           {
					try {
                // The downloader is registered in the shared map right after creation; any
                // exception is posted as MESSAGE_DOWN_ERROR with the position so the list bar is
                // hidden.
                downloader = new Auto_Downloader(context, url, MAX_DOWN_THREAD);
                Auto_GameView.downloaders.put(url, downloader);
					} catch (Exception e) {
                Message msg = Auto_GameActivity.handler.obtainMessage();
                msg.what = MESSAGE_DOWN_ERROR;
                msg.obj = click.gameBean;
                msg.arg1 = 0;
                msg.arg2 = click.pos;
                Auto_GameActivity.handler.sendMessage(msg);
                return;
					}
			}
           if (downloader != null)
           {
             // The file size comes from the downloader and is compared directly with the value of
             // getAvailableStorage.
             click.mFileSize = downloader.getFileSize();
             long storage = Auto_FileHelper.getAvailableStorage();
              // 判断存储空间是否足够
             if (click.mFileSize > storage) {
				// Dropping the entry lets a later click try again.
				Auto_GameView.downloaders.remove(url);
                Message msg = Auto_GameActivity.handler.obtainMessage();
					msg.what = MESSAGE_DOWN_NO_STORAGE;
                msg.arg2 = click.pos;
                msg.arg1 = click.mFileSize;
                msg.obj = click.gameBean;
                Auto_GameActivity.handler.sendMessage(msg);
                return;
			}
             // The size is stored before MESSAGE_DOWN_START so each MESSAGE_DOWN_LOAD can set the
             // list bar's maximum from filesizes.
             Auto_GameView.filesizes[click.pos] = click.mFileSize;
             Message msg = Auto_GameActivity.handler.obtainMessage();
             msg.what = MESSAGE_DOWN_START;
             msg.arg2 = click.pos;
             msg.arg1 = click.mFileSize;
             msg.obj = click.gameBean;
             // START is queued before download begins, so the handler processes it before any
             // progress the listener posts to the same handler.
             Auto_GameActivity.handler.sendMessage(msg);
             try {
                downloader.download(context, url, dir, new DownloadListener(this));
                } catch (Exception e) {
        	   msg = Auto_GameActivity.handler.obtainMessage();
        	   msg.what = MESSAGE_DOWN_ERROR;
        	   msg.obj = click.gameBean;
        	   msg.arg1 = 0;
        	   msg.arg2 = click.pos;
        	   Auto_GameActivity.handler.sendMessage(msg);
        	   return;
			       }
			     }
			   }
    }

    /**
     * The download's listener: progress (what 1, with the download speed about once a second), done
     * (2), error (4), and no progress for DOWN_TIME_OUT (7), each posted to the activity's handler.
     */
    static class DownloadListener implements Auto_Downloader.OnDownloadListener {
		final DownloadRunnable runnable;
		/**
		 * Starts at -1 so the first callback always counts as growth and starts the timeout clock.
		 */
		private int lastSize = -1;
		private long lastGrowth = System.currentTimeMillis();

		DownloadListener(DownloadRunnable runnable) {
			this.runnable = runnable;
		}

		private void post(int what, int size) {
			Message msg = Auto_GameActivity.handler.obtainMessage();
			msg.what = what;
			msg.obj = runnable.click.gameBean;
			msg.arg1 = size;
			msg.arg2 = runnable.click.pos;
			Auto_GameActivity.handler.sendMessage(msg);
		}

		public void onDownloadSize(int downloadedSize) {
			MyDownLoadClick click = runnable.click;
			long now = System.currentTimeMillis();
			// The clock resets whenever the size changes; e.g. 1000 at t=0 and 1000 again at
			// t=181000 exceeds 180000, so one timeout is posted and progress is not.
			if (downloadedSize != lastSize) {
				lastSize = downloadedSize;
				lastGrowth = now;
			} else if (now - lastGrowth > Auto_GameActivity.DOWN_TIME_OUT && !click.istimeout) {
				click.istimeout = true;
				post(MESSAGE_DOWN_TIME_OUT, downloadedSize);
				return;
			}
			click.downlength = downloadedSize;
			post(MESSAGE_DOWN_LOAD, downloadedSize);
			// Since showNetSpeed moves lastTimeStamp forward, speed is sampled at most about once
			// a second however often progress arrives.
			if (now - click.lastTimeStamp >= 1000) {
				click.showNetSpeed();
			}
		}

		public void onDownloadComplete(File file) {
			// arg1 carries the total file size recorded before the download started.
			post(MESSAGE_DOWN_SUCCESS, runnable.click.mFileSize);
		}

		public void onDownloadError() {
			post(MESSAGE_DOWN_ERROR, 0);
		}
    }
}
