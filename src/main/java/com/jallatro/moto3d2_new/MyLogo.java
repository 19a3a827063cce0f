/*
 * Shows the startup logo in a fullscreen activity that keeps the screen on and registers with
 * MyApplication. The logo is one of two drawables, chosen by MainActivity.chinaTelecomMode.
 * onCreate records the display size in static fields, posts a countdown runnable to the handler at
 * once and creates an update checker whose callback receives this activity. startMainActivity
 * launches MainActivity with an explicit intent.
 */
package com.jallatro.moto3d2_new;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jallatro.tools.MyApplication;
import com.jallatro.ui.changeAcc;

/**
 * 启动Logo界面
 */
public class MyLogo extends  Activity {
	/**
	 * Static update state, so the checker is replaced each time onCreate runs.
	 */
	public static com.jallatro.mypay.util.update.UpdateChecker updateManager = null;
	public static String apkUrl;
	public static String apkFileName;
	public static String updateType;
	public static String updateTitle;
	public static String updateInfo;
	public static boolean updateAvailable = false;
	Context context;
	Handler handler = new LogoHandler(this);
	int elapsedTicks = 0;
	Runnable delayedStart = new LogoCountdownRunnable(this);


	public static int screenHeight = 0;
	public static int screenWidth = 0;
	/**ImageView  控件*/
	public ImageView logoView;
	
	/**
	 * Starts MainActivity on top of this activity without finishing it.
	 */
	public void startMainActivity() 
	{
        Intent intent = new Intent(this,MainActivity.class);

        startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Window  window =  this.getWindow(); 
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN ); 
		//保持屏幕常亮
		window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,  
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	
		MyApplication.get().register(this);
		setContentView(R.layout.log);
		context = this;

		logoView = (ImageView) this.findViewById(R.id.startlogo);


		if(MainActivity.chinaTelecomMode)
		{
			logoView.setBackgroundDrawable(changeAcc.loadDrawable(this,R.drawable.mylogo_ct));
		}
		else
		{
			logoView.setBackgroundDrawable(changeAcc.loadDrawable(this,R.drawable.mylogo));
		}
		
		// Both values are the default display's pixel size at the moment onCreate runs.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		
		// Posted with no delay, so the countdown begins as soon as the message loop runs it.
		handler.post(delayedStart);
		updateManager = new com.jallatro.mypay.util.update.UpdateChecker(this);
		updateManager.setListener(new UpdateInfoCallback(this));
	}
	
}
