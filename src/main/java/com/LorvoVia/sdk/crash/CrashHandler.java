/*
 * Installs itself as the process-wide uncaught-exception handler. It formats each crash and its
 * cause's stack frames as text and appends that to a comma-separated "crashs" preference. It then
 * passes the exception to the handler that was installed before it. init must run first, since it
 * sets mContext, which the preference calls need. Device fields are filled lazily by initData
 * while source_cp is empty.
 */
package com.LorvoVia.sdk.crash;

import android.content.Context;
import android.os.Build;

import com.LorvoVia.sdk.bean.userinfo.Auto_BeanSimpleUser;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_FileHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_TaskManager;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private String equipment_id = "";
    private String source_cp = "";
    private String os = "";
    private String os_type = "";
    private String os_version = "";
    private String sdk_version = "";
    private Auto_BeanSimpleUser mBeanSimpleUser;

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static CrashHandler sInstance = new CrashHandler();
	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultCrashHandler;

	/** 错误日志文件名格式:年-月-日-时-分-秒.log */
	static final SimpleDateFormat LOG_NAME_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
	
	private void dumpExceptionToPreference(String exception) {
		dumpExceptionToPreference(exception, false);
	}

	/**
	 * With force true nothing is stored, and the call only refreshes the device fields if needed.
	 * Otherwise the new text is appended after a comma: stored "A" and new "B" become "A,B".
	 */
	private void dumpExceptionToPreference(String exception, boolean force) {

		// Runs again on each call while source_cp stays empty, for example when no user is found.
		if(Auto_CharHelper.isEmpty(source_cp))
			initData();
		if (!Auto_CharHelper.isEmpty(exception) && !force) {
			StringBuffer buffer = new StringBuffer();
			String storedCrashes = Auto_PreferencesUtils.getStringValue(
					mContext, "crashs", "");
			if (!Auto_CharHelper.isEmpty(storedCrashes)) {
				buffer.append(storedCrashes);
				buffer.append(",");
			}
			buffer.append(exception);
			Auto_PreferencesUtils.setString(mContext, "crashs",
					buffer.toString());
			System.out.println(exception);
		}

	}

	/** 获取CrashHandler单例 */
	public static CrashHandler getInstance() {
		return sInstance;
	}

    /**
     * Reads the model and OS release from Build. source_cp stays "" when getUser returns null.
     */
    private void initData() {
        equipment_id = Build.MODEL;
        os_version = Build.VERSION.RELEASE;
        os = "android";
        os_type = Auto_PhoneHelper.getDeiveType(mContext);
        sdk_version = "1.0.1";
        mBeanSimpleUser = Auto_UserHelper.getUser(mContext);
        if (mBeanSimpleUser != null)
            source_cp = mBeanSimpleUser.getCpId();
    }

	/**
	 * Writes on the worker pool so the caller does not block. The file name is the time the task
	 * runs, to the second. Two calls within the same second get the same name, and
	 * FileOutputStream truncates, so the later text replaces the earlier.
	 */
	private void saveLogFile(final String msg) {
		Auto_TaskManager.getInstance().getworkThreadPool()
				.execute(new Runnable() {

					@Override
					public void run() {
						String fileName = LOG_NAME_FORMAT.format(Calendar.getInstance().getTime());

						File logFile = new File(Auto_FileHelper.getAppDirForLog() + fileName + ".log");

						try {
							FileOutputStream fos = new FileOutputStream(logFile);
							fos.write(msg.getBytes());
							fos.flush();
							fos.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});

	}
	/**
	 * 初始化,注册Context对象, 获取系统默认的UncaughtException处理器, 设置该CrashHandler为程序的默认处理器
	 * 
	 * @param ctx
	 *            上下文
	 */
	public void init(Context ctx) {
		// The previous default is captured before this instance replaces it, so uncaughtException
		// can chain to it.
		mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		// Keeps the application context, so the long-lived singleton does not hold whatever
		// shorter-lived context was passed in.
		mContext = ctx.getApplicationContext();

		String storedCrashes = Auto_PreferencesUtils.getStringValue(mContext,
				"crashs", "");
		// Passing force true appends nothing, so stored crashes are left as they are. The call
		// only triggers initData.
		if (!Auto_CharHelper.isEmpty(storedCrashes)) {
			dumpExceptionToPreference(storedCrashes, true);
		}
	}

	/**捕获未处理的异常*/
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// Builds e.toString, then each frame, each followed by CRLF. For the cause, only its
		// frames are added after the marker, not its own message.
		StringBuffer buffer = new StringBuffer();
		buffer.append(e.toString());
		buffer.append("\r\n");
		for (StackTraceElement element : e.getStackTrace()) {
			buffer.append(element.toString());
			buffer.append("\r\n");
		}
		Throwable cause = e.getCause();
		// 追加异常原因的堆栈信息
		if (null != cause) {
			buffer.append("JDoe:Caused by : ");
			for (StackTraceElement element : cause.getStackTrace()) {
				buffer.append(element.toString());
				buffer.append("\r\n");
			}
		}
		dumpExceptionToPreference(buffer.toString());
		e.printStackTrace();
		// Chaining lets the earlier handler, usually the platform's, finish handling the crash.
		// Without one, nothing else runs here.
		if (mDefaultCrashHandler != null) {
			mDefaultCrashHandler.uncaughtException(t, e);
		}
	}

}
