package com.LorvoVia.sdk.activity;

import android.content.Context;
import android.os.Message;

import com.LorvoVia.sdk.download.Auto_Downloader;
import com.LorvoVia.sdk.helper.Auto_FileHelper;
import com.LorvoVia.sdk.view.Auto_GameView;

import java.io.File;

class Auto_GameActivity$MyDownLoadClick$1 implements Runnable {
	final private String val$url;
	final private Context context;
	final private File dir;
	final Auto_GameActivity$MyDownLoadClick this$1;

	Auto_GameActivity$MyDownLoadClick$1(
		Auto_GameActivity$MyDownLoadClick this$1, String s, Context context,
		File file)
        {
            this.this$1 =  this$1;
            val$url = s;
            this.context = context;
            dir = file;
        }

	public void run()
    {
       Auto_Downloader downloader = (Auto_Downloader)Auto_GameView.downloaders.get(val$url);
       if (downloader == null)
       {
				try {
            downloader = new Auto_Downloader(context, val$url, 1);
            Auto_GameView.downloaders.put(val$url, downloader);
				} catch (Exception e) {
            Message msg = Auto_GameActivity.handler.obtainMessage();
            msg.what = 4;
            msg.obj = this$1.gameBean;
            msg.arg1 = 0;
            msg.arg2 = this$1.pos;
            Auto_GameActivity.handler.sendMessage(msg);
            return;
				}
		}
       if (downloader != null)
       {
         this$1.mFileSize = downloader.getFileSize();
         long storage = Auto_FileHelper.getAvailableStorage();
          // 判断存储空间是否足够
         if (this$1.mFileSize > storage) {
			Auto_GameView.downloaders.remove(val$url);
            Message msg = Auto_GameActivity.handler.obtainMessage();
				msg.what = 6;
            msg.arg2 = this$1.pos;
            msg.arg1 = this$1.mFileSize;
            msg.obj = this$1.gameBean;
            Auto_GameActivity.handler.sendMessage(msg);
            return;
		}
         Auto_GameView.filesizes[this$1.pos] = this$1.mFileSize;
         Message msg = Auto_GameActivity.handler.obtainMessage();
         msg.what = 0;
         msg.arg2 = this$1.pos;
         msg.arg1 = this$1.mFileSize;
         msg.obj = this$1.gameBean;
         Auto_GameActivity.handler.sendMessage(msg);
         try {
            downloader.download(context, val$url, dir, new Auto_GameActivity$MyDownLoadClick$1$1(this));
            } catch (Exception e) {
    	   msg = Auto_GameActivity.handler.obtainMessage();
    	   msg.what = 4;
    	   msg.obj = this$1.gameBean;
    	   msg.arg1 = 0;
    	   msg.arg2 = this$1.pos;
    	   Auto_GameActivity.handler.sendMessage(msg);
    	   return;
		       }
		     }
		   }
}
