/*
 * Runs the game inside one activity, and onCreate does all setup in a fixed order. It stores
 * itself in instance and appContext, shows a loading dialog and silences console output outside
 * debug mode. It then starts the stats and message services, builds the GL view with its renderer
 * and two scenes, derives the carrier and screen scale from device data, and loads the sound,
 * music, gravity and vibration preferences before setting GameState.initDone. Static flags and the
 * instance are shared with other classes, as when AtlasParser reads assets through getInstance.
 * Lifecycle methods pause and resume music and the accelerometer listener, and static helpers show
 * purchase and version dialogs, copy assets and exit.
 */
package com.jallatro.moto3d2_new;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.core.StatsTracker;
import com.threed.jpct.Config;
import com.threed.jpct.Logger;
import com.threed.jpct.Virtualizer;
import com.jallatro.pay.BillingManager;
import com.jallatro.client.MessageManager;
import com.jallatro.game.GameClock;
import com.jallatro.game.GameRenderer;
import com.jallatro.game.GameState;
import com.jallatro.game.GameSurfaceView;
import com.jallatro.info.AppInfo;
import com.jallatro.log.DebugLog;
import com.jallatro.mypay.PayKeyReader;
import com.jallatro.mypay.PayProductConfig;
import com.jallatro.mypay.PaySuccessListener;
import com.jallatro.mypay.util.AppUtils;
import com.jallatro.mypay.util.PayUtil;
import com.jallatro.prefs.GamePrefs;
import com.jallatro.sound.SoundEffects;
import com.jallatro.sound.SoundPlayer;
import com.jallatro.text.FontCache;
import com.jallatro.text.TextPainter;
import com.jallatro.tools.GameConfig;
import com.jallatro.tools.ResourceHolder;
import com.jallatro.ui.AlertDialog;
import com.jallatro.ui.LoadingDialog;
import com.jallatro.ui.VersionDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;

public class MainActivity extends Activity
{
	/**
	 * Runs when the class is first initialized, so the Native library is loaded before any
	 * instance or static helper is used.
	 */
	static
	{
		System.loadLibrary("Native");
	}
	/**
	 * static parameters
	 */
	public static boolean soundEnabled = true;
	public static boolean sensorEnabled = false;
	public static boolean vibrateEnabled = false;
	public static boolean fullscreen = false;
	public static boolean musicEnabledFlag = true;
	public static boolean debugFlag = false;
	public static boolean payEnabled = false;
	public static boolean adEnabled = true;
	public static boolean tutorialEnabled = true;
	public static boolean networkEnabled = false;
    public static boolean cheatEnabled = false;
	public static boolean pauseRequested 		= false; 
	public static boolean vibrationOn = true;
	public static boolean scoreEnabled = true;
	public static boolean guideShown = false;
	public static boolean chinaTelecomMode = false;
	public static boolean updateEnabled = true;
	/**
	 * Read only in onCreate: true gives an OpenGL ES 2 context with the view's default config
	 * chooser, false gives an ES 1 context with EglConfigChooser.
	 */
	private static boolean useEgl2 = true;
	
	/**
	 * When this is non-null at onCreate, copyFieldsFrom copies every field declared in its class
	 * into the new activity.
	 */
	public static MainActivity masterActivity = null;
	/**
	 * Set to the activity at the start of onCreate; getInstance, initLorvoViaAbout and
	 * AtlasParser.readAsset read it, so they need onCreate to have run.
	 */
	public static MainActivity instance = null;
	public static boolean windowFocused = false;
	public static boolean resumeFlag = false;
	public static boolean paused = false;
	public static boolean debugMode = false;
	/**
	 * Set true in onCreate when the installed version code differs from the saved "saveVersion"
	 * preference; extractAsset then rewrites files it would otherwise leave in place.
	 */
	public static boolean versionChanged = false;
	public static int versionCode = 1;	
	public static String channelId = "";
	public static boolean musicFlag = false;
	public static boolean operatorType = false;
	public static boolean redPointEnabled = false;
	public static AlertDialog dialog;
	public static VersionDialog versionDialog;
	/**
	 * exit_All posts this runnable on exitHandler 350 ms after releasing the stats tracker.
	 */
	public static Runnable exitRunnable = new LogoutExitRunnable();
	public static Handler exitHandler = new UiHandler();
	protected static String logTag = "JallaTroMain_Activity";
	
	/**
	 * 版本升级
	 */
	static boolean upgradeNeeded = false;

	
    /**
     * 上下文
     */
	public static Context appContext;
	
    /**
     * GL视图对象
     */
	private GameSurfaceView glView;
	
	//for sensor BEGIN
	private SensorManager sensorManager;
	/**
	 * Registered with glView as listener in onResume and unregistered in onPause; getDefaultSensor
	 * returns null on a device without an accelerometer.
	 */
	private Sensor accelerometer;
	//for sensor END
	
	/**
	 * 屏幕信息
	 */
	public static DisplayMetrics displayMetrics;

	/**
	 * 退出系统
	 */
	public static void exit_All(){
		try
		{
			StatsTracker.init();

			StatsTracker.release();
		}
		catch (Exception e){ }
		exitHandler.postDelayed(exitRunnable, 350L);
	}	
	
	/**
	 * 将assets中的文件复制到指定目录
	 * @param extractTo 目标目录
	 * @param filename 文件名
	 */
	public static void extractAsset(String extractTo, String filename)
	{
		System.out.println("extractAsset");
		int r = 0;
		// Takes the text after the last slash; a filename without a slash is used whole.
		String s = filename.split("/")[filename.split("/").length-1];
		String d = extractTo + s;
		try
		{
			System.out.println("0");
			File dst = new File(d);
			System.out.println("1");
			
			// An existing copy is kept unless versionChanged is set, in which case it is deleted
			// and written again from the asset.
			if (dst.exists()) {
				if (false == versionChanged) {
					return;
				} else {
					dst.delete();
					new File(extractTo).delete();
				}
			}

			// Creates the target directory and any missing parents before the file itself is
			// created.
			new File(extractTo).mkdirs();
			
			System.out.println(dst.toString());
			dst.createNewFile();

			// The file is new and empty at this point, so writing from offset 0 leaves exactly the
			// asset's bytes.
			RandomAccessFile raF = new RandomAccessFile(dst, "rw");

			InputStream in = appContext.getResources().getAssets().open(filename);

			byte[] buffer = new byte[1024];
			
			// Copies in 1024-byte chunks; read returns -1 at the end of the stream, which ends the
			// loop.
			r = in.read(buffer, 0, buffer.length);
			while(r > 0){
				raF.write(buffer, 0, r);
				r = in.read(buffer, 0, buffer.length);
			}
			
			raF.close();
			in.close();
			
		}
		catch (Exception e)
		{
			// Any failure, including a missing asset, ends up here, and the method still returns
			// normally.
			Log.e(logTag, "JallaTroActivity.extractAsset(): " + e.toString() + " " + extractTo + "[]" + filename);
		}
		Log.d(logTag, d);
	}
	
	/**
	 * 获取实例
	 * @return 实例
	 */
	public static MainActivity getInstance()
	{
		// Null until the first onCreate has run.
		return instance;
	}
	
	/**
	 * 登录AUTOTHINK并注册回调
	 */
	public static void initLorvoViaAbout()
	{
		LORVOVIA.loginLORVOVIA(instance, PayUtil.getLorvoViaId(appContext), new LoginResultLogger());
		LORVOVIA.addCallback(instance, new LorvoViaCallback());
	}
	
	/**
	 * 弹出购买确认对话框
	 * @param label 标签
	 * @param payIndex 计费点索引
	 * @param paySuccessCode 计费代码
	 */
	public static void pay_pop(String label, int payIndex, String paySuccessCode)
	{
		// Turns GameConfig.soundEnabled off and builds a '#'-separated message of price, product
		// name and question from the PayProductConfig tables. Index 14 shows a fixed 0.1 yuan
		// price instead of its table value, and other indexes show the table price divided by 100.
		// A payIndex outside the tables throws ArrayIndexOutOfBoundsException.
		GameConfig.soundEnabled = false;
		String 	message =  "";
		if (payIndex == 14)
			message = "使用 0.1元 购买#";
		else {
			message = "使用 "+PayProductConfig.productPrices[payIndex]/100+"元 购买#";
		}
		message += PayProductConfig.productNames[payIndex]+"#";
		message += "确定购买吗?";
		// Stored in the static dialog field, which replaces the reference to any earlier dialog.
		dialog = new AlertDialog(appContext,R.style.l_alert_dialog_DialogAlert,message,new CloseDialogFlagClickListener(), new PayClickListener(payIndex));
		dialog.show();
	}
	
	/**
	 * 弹出购买确认对话框
	 * @param label 标签
	 * @param payIndex 计费点索引
	 * @param paySuccessCode 计费代码
	 * @param paySuccessListener 监听器
	 * @param nowIndex 索引
	 */
	public static void pay_pop(String label, int payIndex, String paySuccessCode,PaySuccessListener paySuccessListener,int nowIndex)
	{
		GameConfig.soundEnabled = false;
		String 	message =  "";
		if (payIndex == 14)
			message = "使用 0.1元 购买#";
		else {
			message = "使用 "+PayProductConfig.productPrices[payIndex]/100+"元 购买#";
		}
		message += PayProductConfig.productNames[payIndex]+"#";
		message += "确定购买吗?";
		dialog = new AlertDialog(appContext,R.style.l_alert_dialog_DialogAlert,message,new CloseDialogClickListener(), new PayWithListenerClickListener(payIndex,paySuccessListener,nowIndex));
		dialog.show();
	}
	
	/**
	 * 游戏版本升级
	 * @param updateInfo 升级信息
	 * @param updateTitile 升级标题
	 * @param updateType 升级标识
	 */
	public static void versionUpgrade( String updateInfo,String updateTitile,String updateType)
	{
		upgradeNeeded = false;
		// Only "0" sets upgradeNeeded; any other value leaves it false. A null updateType throws
		// NullPointerException.
		if(updateType.equals("0"))
		{
			upgradeNeeded = true;
		}
		versionDialog = new VersionDialog(appContext,R.style.l_alert_dialog_DialogAlert,new DismissClickListener(),new UpdateClickListener(),upgradeNeeded,updateInfo,updateTitile);
		versionDialog.show();
		
	}
	
	/**
	 * 判断是否有SD卡
	 * @return 标识
	 */
	public boolean isHavedSDcard()
	{
		boolean flag = false;
		if(Environment.getExternalStorageState().equals(
	               Environment.MEDIA_MOUNTED))
		{
			flag = true;
		}
		
		return flag;
	}
	
	/**
	 * Called when the activity is first created. 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		instance = this;
		appContext = this;		
		GameState.loadingDialog = new LoadingDialog(this);
		LoadingDialog.show(MainActivity.appContext, "加载中！");
		
		// 若为调试下，则启用系统输出
        if(!debugMode)
        {
        	SilencedPrintStream ps = new SilencedPrintStream(System.out);
        	System.setOut(ps);
        	System.setErr(ps);
        }
        
        DebugLog.warn("activity", "oncreate::" + PayUtil.getChannelId(MainActivity.appContext));
        channelId = PayUtil.getChannelId(MainActivity.appContext);
    	// Channel type 3 switches off the tutorial, network, score and music flags.
    	if(AppInfo.getChannelType(appContext) == 3)
		{
    		tutorialEnabled = false;
    		networkEnabled = false;
    		scoreEnabled = false;
    		musicEnabledFlag =false;
		}
        StatsTracker.init();
        StatsTracker.setChannel(AppInfo.getChannelType(appContext));        
    	// Uses the key PayKeyReader returns for the literal name and falls back to that literal
    	// when the key is null or empty; any exception is swallowed so startup continues.
    	try
    	{
    	    new PayKeyReader();
    		String appkey= PayKeyReader.readKey("iisnglepqsdgetttl",this);
    		if(appkey == null || appkey.equals(""))
    		{
    			MessageManager.getInstance().init(appContext, 1033, PayUtil.getChannelId(MainActivity.appContext),"iisnglepqsdgetttl");		
    		}
    		else
    		{
    			MessageManager.getInstance().init(appContext, 1033, PayUtil.getChannelId(MainActivity.appContext),appkey);
    		}
    	}
    	catch(Exception e)
    	{
    		
    	}
    	// Posted even when the init above threw.
    	MessageManager.getInstance().postMsg("login_1", "");
        if (masterActivity != null)
            copyFieldsFrom(masterActivity);
        // Created once per process and kept in GameConfig, so a recreated activity reuses it.
        if(GameConfig.virtualizer == null){
            Virtualizer v = new Virtualizer();
            v.setContext(this);
            GameConfig.virtualizer = v;
        }
			
		// GL view creation 	
		glView = new GameSurfaceView(appContext,0,0);
		
		new ResourceHolder(getResources());
		    
		// The context version and config chooser are set here, before setRenderer below.
		if (useEgl2) {
			glView.setEGLContextClientVersion(2);
			glView.setEGLConfigChooser(true);
		} else {
			glView.setEGLContextClientVersion(1);
			glView.setEGLConfigChooser(new EglConfigChooser(this));
		}
		
		// These engine settings are assigned before the renderer is created and attached.
		Config.glDebugLevel = 0;
		Config.glTransparencyMul = 0.1f;
		Config.glTransparencyOffset = 0.1f;
		Config.glUseIgnorantBlits = true;
		Config.skipDefaultShaders = true;  	
		Config.useVBO = true;
		Config.internalMipmapCreation = false;
		Config.glDither = false;
		if(!debugMode)
		{
			Logger.setLogLevel(0);
		}
		
		// The renderer and both scenes are built before setContentView makes the view visible.
		glView.setRenderer(new GameRenderer(this.getBaseContext(),glView));
		
		GameSurfaceView.gameScene = new GameClock(this.getBaseContext(),glView);
		GameSurfaceView.menuScene = new GameState(this.getBaseContext(),glView);
		setContentView(glView);
		String IMEI = null;
		String IMSI = null;
		// Either identifier can be null; both are copied to GameConfig before the carrier is
		// chosen from the IMSI.
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);	
		IMEI = tm.getDeviceId();
		IMSI = tm.getSubscriberId();
		GameConfig.imei  = IMEI;
		GameConfig.imsi = IMSI;
		// The three prefix groups map to carrier 0, 1 and 2. Any other prefix, or no IMSI,
		// gives 3.
		if(IMSI != null)
		{
			// For example, an IMSI starting "46007" gives carrier 0 and one starting "46003" gives
			// 2.
			if(IMSI.startsWith("46000")||IMSI.startsWith("46002") || IMSI.startsWith("46007"))
			{
				GameConfig.carrier  = 0;//移动
			}
			else if(IMSI.startsWith("46001"))
			{
				GameConfig.carrier  = 1;//联通
			}
			else if(IMSI.startsWith("46003"))
			{
				GameConfig.carrier  = 2;//电信
			}
			else
			{
				GameConfig.carrier  = 3;
			}
		}
		else
		{
			GameConfig.carrier  = 3;
		}				
		
		// Without an IMEI, the value is read from moto3d.txt on external storage. If that gives
		// null or an empty string, the stats tracker's device id is written there and read back.
		// If the write fails, imei stays null or empty.
		if(GameConfig.imei == null)
		{
			try
			{
				GameConfig.imei = readImeiFile();
			}
			catch(Exception e)
			{
				GameConfig.imei = null;
			}
			if(GameConfig.imei == null || GameConfig.imei.equals(""))
			{
				StatsTracker.init();	
										
				// writeImeiFile appends, so an empty existing file ends up holding just the device
				// id.
				if(writeImeiFile(StatsTracker.getDeviceId()))//如果是空的，就写入文件
				{
					GameConfig.imei = readImeiFile();
				}
			}
		}
		System.out.println("Commons.IMEI"+GameConfig.imei);
		GameConfig.deviceModel = Build.MODEL;
		
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// 重力感应器
		accelerometer = sensorManager .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);	
				
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// scaleX and scaleY scale the screen against 800 x 480, so 1280 x 720 gives 1.6 and 1.5.
		GameConfig.screenWidth  		  = displayMetrics.widthPixels;
		GameConfig.screenHeight = displayMetrics.heightPixels;

		GameConfig.scaleX  		  = GameConfig.screenWidth / 800F; 
		GameConfig.scaleY          = GameConfig.screenHeight/ 480F;
		
		// Must come before the TextPainter constructions below, which call getAssets() on this
		// static activity.
		TextPainter.setActivity(this);
		GamePrefs.init(this);

		// initialized stays true for the life of the process, so a recreated activity keeps the
		// first painters.
		if (FontCache.initialized == false) {
			FontCache.init(new TextPainter("car3d_ziti.ttf"), new TextPainter("car3d_ziti.ttf"));
		}
		SoundEffects.getInstance((Activity) appContext);
		//加载存储信息
		
		GamePrefs.init(MainActivity.instance);
		GameConfig.resetNewGameFlag();
		// Music and sound both default to on.
		GameConfig.musicOn = GamePrefs.getBoolean("musicOn", true);
		GameConfig.soundOn = GamePrefs.getBoolean("SoundOn", true);
		GameState.zhongliPre = GamePrefs.getBoolean("Is_ZhongliPre", false);
		GameState.zhendongPre = GamePrefs.getBoolean("Is_ZhendongPre", false);
		redPointEnabled = GamePrefs.getBoolean("isViewLorvoViaRedPoint", true);
		GamePrefs.vibrateFlag = GameState.zhendongPre;
		// The saved gravity preference selects gravityMode 1 when true and 0 when false.
		if(GameState.zhongliPre)
		{
			GameConfig.gravityMode = 1;
		}
		else
		{
			GameConfig.gravityMode = 0;
		}
		versionCode = AppUtils.getVersionCode(this);		
		// savedVersion defaults to 1, so a first run of version 1 leaves versionChanged false,
		// while version 3 against a saved 2 sets it.
		int savedVersion = GamePrefs.getInt("saveVersion", 1);
		System.out.println("NowVersion"+versionCode);
		if(versionCode != savedVersion)
		{
			versionChanged = true;
		}
		GameState.logStep("oncreate_Over");
		new BillingManager(this);
		initLorvoViaAbout();
		// GameInterface.isMusicEnabled() overrides the saved preferences: true forces music and
		// sound on, false forces them off, and each change is saved.
		if(GameInterface.isMusicEnabled())
		{
			// 背景音乐
			if (!GameConfig.musicOn) {
				GameConfig.musicOn = !GameConfig.musicOn;
				GamePrefs.putBoolean("musicOn",
						GameConfig.musicOn);
				// musicOn was just set true in this branch, so startMusic runs.
				if (!GameConfig.musicOn) {
					SoundPlayer.pauseMusic();
				
				} else {
					SoundPlayer.startMusic();
				}
			}
			// 音效
			if (!GameConfig.soundOn) {
				GameConfig.soundOn = !GameConfig.soundOn;
				GamePrefs.putBoolean("SoundOn",
						GameConfig.soundOn);
				
			}
		}
		else
		{
			// 背景音乐
			if (GameConfig.musicOn) {
				GameConfig.musicOn = !GameConfig.musicOn;
				GamePrefs.putBoolean("musicOn",
						GameConfig.musicOn);
				// musicOn was just set false in this branch, so pauseMusic runs.
				if (!GameConfig.musicOn) {
					SoundPlayer.pauseMusic();
				
				} else {
					SoundPlayer.startMusic();
				}
			}
			// 音效
			if (GameConfig.soundOn) {
				GameConfig.soundOn = !GameConfig.soundOn;
				GamePrefs.putBoolean("SoundOn",
						GameConfig.soundOn);
				
			}
		}
		StatsTracker.init();
		// Positive when the tracker's expiry lies in the future. An expiry 5000 ms ahead passes
		// the 1000 ms check and sets timeLimited; an expiry already past gives a negative value
		// and false.
		long timeRemaining = StatsTracker.getExpireTime() - System.currentTimeMillis();
        if (timeRemaining > 1000)
        {
        	GameState.timeLimited = true;
        }
        else
        {
        	GameState.timeLimited = false;
        }
        initLorvoViaAbout();
		// Set last, once every step above has run.
		GameState.initDone = true;
	}
	
	@Override
    protected void onDestroy() {
      super.onDestroy();
      DebugLog.warn("activity", "onDestroy");
    }
	
	/**
	 * Whenever the user presses a key it gets reported to this method so that
	 * we can decide what to do with it.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		// Key events go to glView, and its result tells Android whether the key was consumed.
		return  glView.onKeyDown(keyCode, event);
    }
	
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
		return  glView.onKeyUp(keyCode, event);
   }
	
	/**
	 * Called when application looses focus.
	 */
	@Override
	protected void onPause()
	{
		// Pauses music, marks the activity paused, pauses GameClock in mode 1 and stops
		// accelerometer updates to glView, undoing what onResume starts.
		super.onPause();
		SoundPlayer.pauseMusic();
		paused = true;
		DebugLog.warn("activity", "onPause");
		// Only in mode 1 is there a race to pause.
		if(GameSurfaceView.mode == 1)
		{
			GameClock.pause();
		}
		sensorManager.unregisterListener(glView);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		DebugLog.warn("activity", "onRestart");
	}

	/**
	 * Called when application resumes from pause.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		paused = false;
		DebugLog.warn("activity", "onResume");
		GameState.refreshStatus();
		// musicOn holds the saved music-on preference, so music resumes only when it is true.
		if(GameConfig.musicOn)
		{
			SoundPlayer.resumeMusic();
			SoundPlayer.getMediaPlayer().start();
		}
		// glView receives accelerometer events at game rate until onPause unregisters it.
		sensorManager.registerListener(glView, accelerometer,
		SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onSaveInstanceState(Bundle toSave)
	{
		super.onSaveInstanceState(toSave);	
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		DebugLog.warn("activity", "onStop");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// windowFocused mirrors hasFocus.
		if(hasFocus)
		{
			windowFocused = true;
		}
		else
		{
			windowFocused = false;
		}
	}

	/**
	 * Copies the value of every field declared by master's runtime class, static ones included,
	 * onto this activity. Inherited fields are left out because getDeclaredFields omits them, and
	 * master must be a MainActivity or setting a field fails. Any reflection error is rethrown as
	 * RuntimeException, which stops onCreate.
	 */
	private void copyFieldsFrom(Object master){
		try {
			Logger.log("Copying data from master Activity!");    			
			Field fs[] = master.getClass().getDeclaredFields();
			for (Field f : fs) {
				f.setAccessible(true);
				f.set(this, f.get(master));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns the lines of moto3d.txt in the external storage root, joined without line breaks. It
	 * returns null when storage is not mounted or reading fails, as with an absent file, and an
	 * empty string for an empty file.
	 */
	private static String readImeiFile()
	{
		String imei = null;
		try 
		{
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
			{
				File sdCardDir = Environment.getExternalStorageDirectory();
				FileInputStream fis;	
				
				fis = new FileInputStream(sdCardDir.getCanonicalPath() + "/moto3d.txt");			
				
				BufferedReader  reader=new  BufferedReader(new InputStreamReader(fis));
				StringBuilder imeiBuffer =new  StringBuilder("");    
				String line=null;    
				while((line =reader.readLine())!= null )
				{    
					imeiBuffer.append(line);  
				}
				reader.close();
				
				imei = imeiBuffer.toString();
			}			
		} 
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return imei;
	}
	
	/**
	 * Appends data's bytes, in the platform default charset, to moto3d.txt and creates the file if
	 * needed. Returns true only when the write completes; unmounted storage shows a short toast
	 * and returns false.
	 */
	private boolean writeImeiFile(String data)
	{	
		boolean flag = false;
		try 
		{
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
			{
				File sd = Environment.getExternalStorageDirectory();
				File file = new File(sd.getCanonicalPath() + "/moto3d.txt");
				RandomAccessFile raF = new RandomAccessFile(file, "rw");
				raF.seek(file.length());
				raF.write(data.getBytes());
				raF.close();
				flag = true;
			} 
			else 
			{
				Toast.makeText(this, "读取SD卡失败！", Toast.LENGTH_SHORT).show();
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return flag;
	}
	
	final String configPath = "/moto3d.txt";
};
