package com.LorvoVia.sdk.activity;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.LorvoVia.sdk.bean.game.Auto_GameBean;
import com.LorvoVia.sdk.helper.Auto_AppHelper;
import com.LorvoVia.sdk.helper.Auto_FileHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.view.Auto_GameView;

import java.io.File;

class Auto_GameActivity$MyDownLoadClick implements View.OnClickListener {
     Auto_GameBean gameBean;
     Context context;
     int pos;
     int mFileSize;
     int mState;
     String mUrl;
     boolean istimeout;
     long lastTotalRxBytes = 0L;
     long lastTimeStamp = 0L;
    int downlength;

        public Auto_GameActivity$MyDownLoadClick(Context context, Auto_GameBean bean, int pos)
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
       return TrafficStats.getUidRxBytes(Auto_GameActivity.mContext.getApplicationInfo().uid) == -1L ? 0L  : 
                    TrafficStats.getTotalRxBytes() / 1024L; 
    }

     private void download(Context context,String url, File dir) 
        {
                new Thread(new Auto_GameActivity$MyDownLoadClick$1(this,url,context,dir)).start();
     }

        final void showNetSpeed()
        {
       long totalRxBytes = getTotalRxBytes();
       long nowTimeStamp = System.currentTimeMillis();
       long speed = ((totalRxBytes - lastTotalRxBytes) * 1000L / (nowTimeStamp - lastTimeStamp));
       long speed2 = speed;
       lastTimeStamp = nowTimeStamp;
       lastTotalRxBytes = totalRxBytes;
       Message msg = Auto_GameActivity.handler.obtainMessage();
        msg.what = 5;
       msg.obj = gameBean;
       Bundle data = new Bundle();
       data.putInt("filesize", mFileSize);
       data.putInt("downloadsize", downlength);
       if (speed > 1024L) {
         speed /= 1024L;
                data.putString("speed", String.valueOf(speed) + " mb/s");
       } else {
         data.putString("speed", String.valueOf(speed2) + " kb/s");
       }

       msg.setData(data);
       Auto_GameActivity.handler.sendMessage(msg);
				}
        
        @Override
             public void onClick(View v) {
                 if (mState == 0) {
       if (Auto_GameView.downloaders.get(mUrl) == null) {

       	  if (Auto_GameActivity.isFileExist(mUrl)) {
           Auto_AppHelper.installApp(context, gameBean.getGameDownURL());

       } else {
         if (Auto_PhoneHelper.isNetworkOk(context)) {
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
         context.startActivity(context.getPackageManager().getLaunchIntentForPackage(gameBean.getGamePkg()));
                 }
                 }
             }
}
