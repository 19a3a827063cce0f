/*
 * Starts carrier billing through GameInterface and routes outcomes to PayManager. The constructor
 * stores itself as the static instance and initialises the SDK with the activity. pay turns a
 * price and a product type into a billing code by scanning three parallel arrays, then hands a
 * PayCallback to doBilling. A request that comes less than three seconds after the last accepted
 * one is refused instead: it posts result 1002 and shows a short toast.
 */
package com.jallatro.pay;

import android.app.Activity;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.jallatro.moto3d2_new.MainActivity;
import com.jallatro.mypay.PayManager;
import com.jallatro.mypay.PaySuccessListener;

/**
 * 计费管理类
 */
public final class BillingManager {

    /**
     * productNames below refers to these types by index, so reordering this array changes which
     * product each billing entry stands for.
     */
    public static final String[] productTypes = {
        "diamond",      //0
        "gift",         //1
        "gradecar",     //2
        "revive",       //3
        "monthvip",     //4
        "giftitem",     //5
        "gifthair",     //6
        "giftpoints",   //7
        "tyrant_privilege",  //8
        "vip_privileges"     //9
        };

    public static BillingManager instance;
    Activity           activity;
    long               lastPayTime;   // 上次计费的时间

    /**
     * prices, billingCodes and productNames are parallel arrays of 18 entries. Entry i in each
     * describes the same billing item, so any addition must go into all three at the same
     * position.
     */
    private int[]      prices = {
            2900,    //0
            200,     //1
            200,     //2
            200,     //3
            600,     //4
            600,     //5
            1000,    //6
            1000,    //7
            1500,    //8
            1500,    //9
            1900,    //10
            1900,    //11
            1900,    //12
            2900,    //13
            10  ,    //14
            1,       //15
            1900,    //16
            2900     //17
        };
    
    private String[]  billingCodes = {
            "013",   //0
            "002",   //1
            "003",   //2
            "004",   //3
            "005",   //4
            "006",   //5
            "007",   //6
            "007",   //7
            "008",   //8
            "009",   //9
            "010",   //10
            "011",   //11
            "016",   //12
            "012",   //13
            "001",   //14
            "001",   //15
            "014",   //16
            "015"    //17
            }; 
    
    /**
     * This can read productTypes during instance field setup because the static array is filled
     * when the class loads.
     */
    private String[] productNames = {
            productTypes[1],   //0
            productTypes[0],   //1
            productTypes[5],   //2
            productTypes[3],   //3
            productTypes[0],   //4
            productTypes[2],   //5
            productTypes[0],   //6
            productTypes[1],   //7
            productTypes[0],   //8
            productTypes[1],   //9
            productTypes[0],   //10
            productTypes[1],   //11
            productTypes[4],   //12
            productTypes[0],   //13
            productTypes[6],   //14
            productTypes[7],    //15
            productTypes[8],     //16
            productTypes[9]      //17
            };
    
    public BillingManager(Activity activity) {
        instance = this;
        this.activity = activity;
        // 游戏数据初始化
        GameInterface.initializeApp(activity);
    }

    /**
     * 发起计费请求
     * @param price 计费的价格
     * @param productType 计费的商品类型
     * @param productName 计费的商品名称
     * @param productId 计费的商品ID
     * @param listener 支付结果监听
     * @param channelId 当前的sdk接入的多方渠道的id
     */
    public final void pay(int price,String productType, String productName, int productId,PaySuccessListener listener, int channelId) {
        // lastPayTime starts at 0, so the first call always passes. Only an accepted request moves
        // it, so refused calls do not extend the wait.
        if (System.currentTimeMillis() - lastPayTime > 3000l) {
	        lastPayTime = System.currentTimeMillis();
	        String paycode = null;
	        // The first entry matching both price and type wins. For example, 600 with "gradecar"
	        // stops at index 5 and gives "006". If nothing matches, paycode stays null and is
	        // passed as it is.
	        for( int i=0;i<prices.length;i++)
	        {
	            if(prices[i] == price && this.productNames[i].equals(productType))
	            {
	                paycode = billingCodes[i];
	                break;
	            }
	        }
	        // The callback carries the channel, product id and listener, so the eventual result
	        // reaches this caller.
	        PayCallback callback = new PayCallback(this,channelId,productId ,listener);
	        GameInterface.doBilling(activity, true, true, paycode, null, callback);
        }else{
            if (channelId == 1000001) {
                // Channel 1000001 posts without the listener, just as PayCallback does.
                PayManager.getInstance().postResult(1002, productId);
            }else {
                PayManager.getInstance().postResultWithListener(1002, productId, listener, channelId);
            }
            Toast.makeText(MainActivity.getInstance(), "亲~您的操作太频繁，请稍候再试.", Toast.LENGTH_SHORT).show();
        }
    }
    
}
