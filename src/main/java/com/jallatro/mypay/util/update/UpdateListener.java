/*
 * Callback for the result of an update check; every detail except up arrives as a string.
 */
package com.jallatro.mypay.util.update;

/**
 * 升级检查结果: up, the file's url, its type ("0" = forced), title, description and file name.
 */
public interface UpdateListener {
	void onUpdate(boolean up, String apkUrl, String type, String title, String items, String fileName);
}
