/*
 * Runs on UpdateChecker's background thread. It builds the update query from the package name,
 * version code, game id and app id, appends a provider number worked out from the SIM operator,
 * and passes the URL to checkUpdate. Any exception is caught and printed, and no check happens.
 */
package com.jallatro.mypay.util.update;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.jallatro.mypay.util.AppUtils;

final class UpdateUrlTask implements Runnable {
	final UpdateChecker checker;

	UpdateUrlTask(UpdateChecker updateChecker) {
		checker = updateChecker;
	}

	@Override
	public final void run() {
		try {
			// The query ends in "&ope=" so that the provider digit appended below completes it,
			// for example "...&app=X&ope=1". Values are concatenated without URL encoding.
			String url = UpdateChecker.updateUrl + ("?pname=" + UpdateChecker.appContext
					.getPackageName() + "&version=" + AppUtils.getVersionCode(UpdateChecker.appContext) + "&gid=" + AppUtils.getGameId(UpdateChecker.appContext) + "&app="  + AppUtils.getAppId(UpdateChecker.appContext) + "&ope=");
			
			TelephonyManager manager = (TelephonyManager) UpdateChecker.appContext.getSystemService(Context.TELEPHONY_SERVICE);
			String operator = manager.getSimOperator();
			
			// 1: China Mobile, 2: China Unicom, 3: China Telecom, 0: other or unknown
			int providers=0;
			if (operator != null) {
				// The first group of codes matches anywhere in the operator string through
				// indexOf, while the others need an exact match. A null or unmatched operator
				// leaves the value at 0.
				if (operator.indexOf("46000") >=0||operator.indexOf("46002") >=0||operator.indexOf("46007") >=0) {
					providers=1;
				} else if (operator.equals("46001")) {
					providers=2;
				} else if (operator.equals("46003")) {
					providers=3;
				}
			}
			checker.checkUpdate(url + providers);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
