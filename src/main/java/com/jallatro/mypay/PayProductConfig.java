/*
 * Holds parallel product tables indexed by product position. Type, display name and price for one
 * product share an index, so index 0 is a diamond product named for 2 and priced 200, and a new
 * product must be added at the same position in every array.
 */
package com.jallatro.mypay;

public final class PayProductConfig
{
  public static int[] productIds = new int[] {
      10, 11, 12, 13, 14, 15,
      16, 10, 17, 18, 19};
  public static String[] productTypes = new String[] {
	  "diamond", "diamond", "diamond", "diamond", "diamond", "diamond",
	  "gift", "gift", "gift", "gift",

	  "gradecar",             //升级改造
	  "revive",             //复活

						"monthvip",
						"giftitem",
						"gifthair",
						"giftpoints",

		"diamond",
		"diamond",
		"diamond",
						"gradecar",
		"tyrant_privilege",
		"vip_privileges"
  };
  public static String[] productNames = new String[] {
      "2元钻石", "6元钻石", "10元钻石", "15元钻石", "19元钻石", "29元钻石",
      "10元礼包", "15元礼包", "19元礼包", "29元礼包",
      "快速改造","复活",
						"超值月卡",
						"道具礼包",
						"超值礼包",
						"1分礼包",
		"7500钻石",
		"18000钻石",
		"40000支付宝钻石",
						"快速改造",
		"土豪特权",
		"贵宾特权"
  };
  /**
   * Each price is 100 times the amount in the product's name, e.g. index 6, named for 10, is
   * priced 1000.
   */
  public static int[] productPrices = new int[] {
      200, 600, 1000, 1500, 1900, 2900,
      1000, 1500, 1900, 2900,
      600, 200, 1900, 200, 10, 1,
      5000, 10000, 20000,
      600, 1900, 2900
  };

  /**
   * Only indices 0-5 and 16-18, the diamond entries, get values below; every other slot stays 0 by
   * the Java array default.
   */
  public static int[] ingotPrices = new int[22];     //钻石价格

    static
    {
		 ingotPrices[0]=200;
		 ingotPrices[1]=660;
		 ingotPrices[2]=1150;
		 ingotPrices[3]=1800;
		 ingotPrices[4]=2500;
		 ingotPrices[5]=3900;
		 ingotPrices[16]=7500;
		 ingotPrices[17]=18000;
		 ingotPrices[18]=40000;
    }


}
