/*
 * Shows a short toast for each code that game logic posts. The messages cover insufficient
 * diamonds or coins, a failed driver recruitment, a missing or already-owned car, a failed or
 * successful upgrade, network errors, or free text. Codes 7, 8, 10 and any code not listed show
 * nothing.
 */
package com.jallatro.game;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jallatro.moto3d2_new.MainActivity;

final class ToastHandler extends Handler {
		 ToastHandler() {
		  }
	
		  public final void handleMessage(Message msg) {
			  switch (msg.what) {
		      case 0:
		        Toast.makeText(MainActivity.appContext, "钻石不足！", Toast.LENGTH_SHORT).show();
		        break;
		      case 1:
			   Toast.makeText(MainActivity.appContext, " 招募赛车手异常,不存在，请重试", Toast.LENGTH_SHORT).show();
		        break;
		      case 2:
		       Toast.makeText(MainActivity.appContext, "购买的赛车不存在,请重试", Toast.LENGTH_SHORT).show();
		        break;
		      case 3:
		       Toast.makeText(MainActivity.appContext, "已经拥有此辆车了", Toast.LENGTH_SHORT).show();
		        break;
		      case 4:
			   Toast.makeText(MainActivity.appContext, "金币不足！", Toast.LENGTH_SHORT).show();
		        break;
		      case 5:
		       Toast.makeText(MainActivity.appContext, "升级异常！,请重试", Toast.LENGTH_SHORT).show();
		        break;
		      case 6:
		    	  // Code 6 also writes its text to standard output.
		    	  System.out.println("网络错误，请重新 登录网络错误，请重新 登录");
		       Toast.makeText(MainActivity.appContext, "网络错 ，请重新 登录", Toast.LENGTH_SHORT).show();
		        break;
		      case 9:
			   Toast.makeText(MainActivity.appContext, "升级成功 ", Toast.LENGTH_SHORT).show();
		        break;
		      case 11:
			   // Shows whatever toastMessage holds when the message is handled, so the sender must
			   // set it first.
			   Toast.makeText(MainActivity.appContext, 
			     GameState.toastMessage, Toast.LENGTH_SHORT).show();
		        break;
		      case 12:
			   Toast.makeText(MainActivity.appContext, "亲，请检查一下网络呦", Toast.LENGTH_SHORT).show();
		        break;
		      }
		    }
	}
