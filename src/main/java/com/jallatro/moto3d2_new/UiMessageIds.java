/*
 * Holds the string IDs the game hands to MessageManager, plus one static helper that posts them.
 * postUiMessage passes its four arguments to MessageManager.getInstance().postMsg in the same
 * order, without checking or changing them. The fields are grouped by value prefix: "Page_" first,
 * then "b_", "ls_" and "st_", interleaved in places, with a few unprefixed values near the end.
 * None of the fields is final, so a caller sends whatever a field holds when it is read, and an
 * assignment anywhere changes it for every later reader.
 */
package com.jallatro.moto3d2_new;

import com.jallatro.client.MessageManager;

/**
 * String IDs of pages, buttons and events, posted through {@link MessageManager}.
 */
public final class UiMessageIds{

	/**
	 * Static and void, with no handling of its own, so any exception from getInstance or postMsg
	 * reaches the caller.
	 */
	public static void postUiMessage(String msgType, String msgName, String msgValue,
			String msgExtra) {
		MessageManager.getInstance().postMsg(msgType, msgName, msgValue, msgExtra);
	}
	// -- pages -------------------------------------------------------------
	public static  String pageCommunity = "Page_community";
	/**
	 * Page values are "Page_" plus the page name, mostly in lower case. pagePveSelectLevel and
	 * pagePveBuyShangjinling keep capitals inside the value, as in "Page_pveSelectlevel", so these
	 * strings must be compared exactly, case included.
	 */
	public static  String pageActivity = "Page_activity";
	public static  String pageCheckin = "Page_checkin";
	public static  String pageLottery = "Page_lottery";
	public static  String pageShop = "Page_shop";
	public static  String pageExchange = "Page_exchange";
	public static  String pageMainTask = "Page_maintask";
	public static  String pagePvpMode = "Page_pvpmode";
	public static  String pagePvpLeitai = "Page_pvpleitai";
	public static  String pagePvpFeiche = "Page_pvpfeiche";
	public static  String pagePvpLeiItem = "Page_pvpleiitem";
	public static  String pagePvpFeiItem = "Page_pvpfeiitem";
	public static  String pagePveSelectLevel = "Page_pveSelectlevel";
	public static  String pagePveBuyShangjinling = "Page_pveBuyShangjinling";
	public static  String pageHelp = "Page_help";
	public static  String pageStart = "Page_start";
	// -- button signals ----------------------------------------------------
	public static  String btnCheckinGet = "b_checkin_get";
	/**
	 * Each "b_" value is built from its field name, mostly in lower case, but underscores are
	 * placed differently from field to field. For example, btnLotterySix is "b_lottery_six" while
	 * btnUpdateCar is "b_updatecar", so look a value up rather than derive it.
	 */
	public static  String btnLotteryFree = "b_lottery_free";
	public static  String btnLotteryOne = "b_lottery_one";
	public static  String btnLotterySix = "b_lottery_six";
	public static  String btnLotteryInfo = "b_lottery_info";
	public static  String btnMainTaskGet = "b_maintask_get";
	public static  String btnUpdateCar = "b_updatecar";
	public static  String btnOneKey = "b_onekey";
	/**
	 * Upgrade buttons follow one pattern: btnCar{N}Update{M} is "b_car{N}_update{M}" for N from 0
	 * to 10 and M from 1 to 4, 44 fields in all. For example, btnCar7Update3 is "b_car7_update3".
	 */
	public static  String btnCar0Update1 = "b_car0_update1";
	public static  String btnCar0Update2 = "b_car0_update2";
	public static  String btnCar0Update3 = "b_car0_update3";
	public static  String btnCar0Update4 = "b_car0_update4";
	public static  String btnCar1Update1 = "b_car1_update1";
	public static  String btnCar1Update2 = "b_car1_update2";
	public static  String btnCar1Update3 = "b_car1_update3";
	public static  String btnCar1Update4 = "b_car1_update4";
	public static  String btnCar2Update1 = "b_car2_update1";
	public static  String btnCar2Update2 = "b_car2_update2";
	public static  String btnCar2Update3 = "b_car2_update3";
	public static  String btnCar2Update4 = "b_car2_update4";
	public static  String btnCar3Update1 = "b_car3_update1";
	public static  String btnCar3Update2 = "b_car3_update2";
	public static  String btnCar3Update3 = "b_car3_update3";
	public static  String btnCar3Update4 = "b_car3_update4";
	public static  String btnCar4Update1 = "b_car4_update1";
	public static  String btnCar4Update2 = "b_car4_update2";
	public static  String btnCar4Update3 = "b_car4_update3";
	public static  String btnCar4Update4 = "b_car4_update4";
	public static  String btnCar5Update1 = "b_car5_update1";
	public static  String btnCar5Update2 = "b_car5_update2";
	public static  String btnCar5Update3 = "b_car5_update3";
	public static  String btnCar5Update4 = "b_car5_update4";
	public static  String btnCar6Update1 = "b_car6_update1";
	public static  String btnCar6Update2 = "b_car6_update2";
	public static  String btnCar6Update3 = "b_car6_update3";
	public static  String btnCar6Update4 = "b_car6_update4";
	public static  String btnCar7Update1 = "b_car7_update1";
	public static  String btnCar7Update2 = "b_car7_update2";
	public static  String btnCar7Update3 = "b_car7_update3";
	public static  String btnCar7Update4 = "b_car7_update4";
	public static  String btnCar8Update1 = "b_car8_update1";
	public static  String btnCar8Update2 = "b_car8_update2";
	public static  String btnCar8Update3 = "b_car8_update3";
	public static  String btnCar8Update4 = "b_car8_update4";
	public static  String btnCar9Update1 = "b_car9_update1";
	public static  String btnCar9Update2 = "b_car9_update2";
	public static  String btnCar9Update3 = "b_car9_update3";
	public static  String btnCar9Update4 = "b_car9_update4";
	public static  String btnCar10Update1 = "b_car10_update1";
	public static  String btnCar10Update2 = "b_car10_update2";
	public static  String btnCar10Update3 = "b_car10_update3";
	public static  String btnCar10Update4 = "b_car10_update4";
	/**
	 * Shop buttons put the number from the field name after "b_shopd_" or "b_shopc_". There are
	 * nine "d" values (2, 6, 10, 15, 19, 29, 50, 100 and 200) and eight "c" values (100 up to
	 * 20000); btnShopD29, for example, is "b_shopd_29".
	 */
	public static  String btnShopD2 = "b_shopd_2";
	public static  String btnShopD6 = "b_shopd_6";
	public static  String btnShopD10 = "b_shopd_10";
	public static  String btnShopD15 = "b_shopd_15";
	public static  String btnShopD19 = "b_shopd_19";
	public static  String btnShopD29 = "b_shopd_29";
	public static  String btnShopD50 = "b_shopd_50";
	public static  String btnShopD100 = "b_shopd_100";
	public static  String btnShopD200 = "b_shopd_200";
	public static  String btnShopC100 = "b_shopc_100";
	public static  String btnShopC200 = "b_shopc_200";
	public static  String btnShopC500 = "b_shopc_500";
	public static  String btnShopC1000 = "b_shopc_1000";
	public static  String btnShopC2000 = "b_shopc_2000";
	public static  String btnShopC5000 = "b_shopc_5000";
	public static  String btnShopC10000 = "b_shopc_10000";
	public static  String btnShopC20000 = "b_shopc_20000";
	public static  String btnShopVip = "b_shop_vip";
	/**
	 * Pve button values have no underscore right after "b_pve", as in "b_pvegomoney".
	 * btnPvpBuyMill through btnPvpYinqingTiaoxiao put one after "b_pvp", as in "b_pvp_buymill".
	 */
	public static  String btnPveMain = "b_pvemain";
	public static  String btnPvePro = "b_pvepro";
	public static  String btnPveMoney = "b_pvemoney";
	public static  String btnPveMainLevel = "b_pvemain_level";
	public static  String btnPveBlueMap = "b_pvebluemap";
	public static  String btnPveGoMoney = "b_pvegomoney";
	public static  String btnPveGoBlueMap = "b_pvegobluemap";
	public static  String btnPveBuyBoost = "b_pvebuyboost";
	public static  String btnPveBuyMill = "b_pvebuymill";
	public static  String btnPveBuyAttack = "b_pvebuyattack";
	/**
	 * btnPveBuyShangjinling keeps a capital S in its value, "b_pvebuyShangjinling", as do
	 * pagePveBuyShangjinling and stPvebuyShangjinling.
	 */
	public static  String btnPveBuyShangjinling = "b_pvebuyShangjinling";
	public static  String btnPvpBuyMill = "b_pvp_buymill";
	public static  String btnPvpBuyBoost = "b_pvp_buyboost";
	public static  String btnPvpBuyAttack = "b_pvp_buyattack";
	public static  String btnPvpChaojiQidong = "b_pvp_chaojiqidong";
	public static  String btnPvpYinqingTiaoxiao = "b_pvp_yinqingtiaoxiao";
	public static  String btnPvpStartLeitai = "b_pvpstartleitai";
	public static  String btnPvpStartFeiche = "b_pvpstartfeiche";
	public static  String btnJinhua = "b_jinhua";
	public static  String btnJiahuaGetLingjian = "b_jiahua_getlingjian";
	public static  String btnStartJinjie = "b_startjinjie";
	public static  String btnGetBlueMap = "b_getbluemap";
	public static  String btnBuyCar = "b_buycar";
	/**
	 * These in-game use buttons take the "b_pvegame_" prefix, so "b_pvegame_useboost" is a
	 * separate ID from btnUseBoost's "b_useboost" further down.
	 */
	public static  String btnPvegameUseBoost = "b_pvegame_useboost";
	public static  String btnPvegameUseAttack = "b_pvegame_useattack";
	public static  String btnPvegameUseMill = "b_pvegame_usemill";
	public static  String btnJinhuaJiasu = "b_jinhua_jiasu";
	/**
	 * Game-over gift values write the number as digits, so "Two" in a field name becomes "2":
	 * btnGameoverTwoGift is "b_gameover_2gift". The "ls_" and "st_" versions follow the same rule.
	 */
	public static  String btnGameoverTwoGift = "b_gameover_2gift";
	public static  String btnGameover29aGift = "b_gameover_29agift";
	public static  String btnGameover29bGift = "b_gameover_29bgift";
	public static  String btnGameover19Gift = "b_gameover_19gift";
	public static  String btnPvpFuchou = "b_pvp_fuchou";
	public static  String btnPveAddTime = "b_pve_addtime";
	public static  String btnPvpBuyTili = "b_pvp_buytili";
	public static  String btnHair = "b_hair";
	/**
	 * These mill buy values spell "buymil" with one l ("b_buymil", "b_buymil_add"), while
	 * btnPveBuyMill and btnPvpBuyMill use "buymill". The value text, not the field name, is what
	 * gets posted.
	 */
	public static  String btnBuyMilAdd = "b_buymil_add";
	public static  String btnBuyAttackAdd = "b_buyattack_add";
	public static  String btnBuyMill = "b_buymil";
	public static  String btnBuyAttack = "b_buyattack";
	public static  String btnBuyBoost = "b_buyboost";
	public static  String btnGameover29aGiftFirst = "b_gameover_29agift_first";
	public static  String btnGameover19GiftFirst = "b_gameover_19gift_first";
	public static  String btnGameoverIsTryCar = "b_gameover_istrycar";
	/**
	 * Values from here to lsGameoverSecondPackage start with "ls_". lsShopD2 to lsShopD200 carry
	 * the same nine numbers as btnShopD2 to btnShopD200, as in "ls_shopd_29" and "b_shopd_29".
	 */
	public static  String lsBuyOneKey = "ls_buyonekey";
	public static  String lsJinhuaJiasu = "ls_jinhua_jiasu";
	public static  String lsShopD2 = "ls_shopd_2";
	public static  String lsShopD6 = "ls_shopd_6";
	public static  String lsShopD10 = "ls_shopd_10";
	public static  String lsShopD15 = "ls_shopd_15";
	public static  String lsShopD19 = "ls_shopd_19";
	public static  String lsShopD29 = "ls_shopd_29";
	public static  String lsShopD50 = "ls_shopd_50";
	public static  String lsShopD100 = "ls_shopd_100";
	public static  String lsShopD200 = "ls_shopd_200";
	public static  String lsPveBoost = "ls_pve_boost";
	public static  String lsPvpBoost = "ls_pvp_boost";
	public static  String lsGameBoost = "ls_game_boost";
	public static  String lsGameoverTwoGift = "ls_gameover_2gift";
	public static  String lsGameover29aGift = "ls_gameover_29agift";
	public static  String lsGameover29bGift = "ls_gameover_29bgift";
	public static  String lsGameover19aGift = "ls_gameover_19agift";
	public static  String lsPvpgameFuchou = "ls_pvpgame_fuchou";
	public static  String lsHair = "ls_hair";
	/**
	 * lsCommon6 to lsCommon29 cover 6, 10, 15, 19 and 29: the "d" shop numbers without 2, 50, 100
	 * and 200.
	 */
	public static  String lsCommon6 = "ls_common_6";
	public static  String lsCommon10 = "ls_common_10";
	public static  String lsCommon15 = "ls_common_15";
	public static  String lsCommon19 = "ls_common_19";
	public static  String lsCommon29 = "ls_common_29";
	public static  String lsGameover29aGiftFirst = "ls_gameover_29agift_first";
	public static  String lsShopDVip = "ls_shopd_vip";
	public static  String lsGameover19GiftFirst = "ls_gameover_19gift_first";
	public static  String lsBeginPackage = "ls_begin_package";
	public static  String lsGameoverSecondPackage = "ls_gameover_second_package";
	/**
	 * Values from here to stGameIsTryCar start with "st_". Later the run is broken by "b_", "ls_"
	 * and unprefixed values, so a group is identified by its prefix, not its position.
	 */
	public static  String stUiBuyDimMod = "st_uibuy_dimmod";
	public static  String stGameBuyDimMod = "st_gamebuy_dimmod";
	public static  String stGameoverTwoGift = "st_gameover_2gift";
	public static  String stGameover19Gift = "st_gameover_19gift";
	public static  String stGameover29aGift = "st_gameover_29agift";
	public static  String stGameover29bGift = "st_gameover_29bgift";
	public static  String stPvpgameFuchou = "st_pvpgame_fuchou";
	public static  String stHair = "st_hair";
	public static  String stPvegameMainOver = "st_pvegamemain_over";
	public static  String stPvegameProOver = "st_pvegamepro_over";
	public static  String stPvpLeitaiOverSuccess = "st_pvpleitai_over_success";
	public static  String stPvpLeitaiOverFail = "st_pvpleitai_over_fail";
	public static  String stPvpFeicheOverSuccess = "st_pvpfeiche_over_success";
	public static  String stPvpLeitaiFuchouSuccess = "st_pvpleitaifuchou_success";
	public static  String stPveWanmeiJiashiCoin = "st_pve_wanmeijiashi_coin";
	public static  String stPveKnockCoin = "st_pve_knock_coin";
	public static  String stPveMillCoin = "st_pve_mill_coin";
	public static  String stPveUseBoostCoin = "st_pve_useboost_coin";
	/**
	 * stBuyCarSuccess1 to stBuyCarSuccess10 give "st_buycarsuccess_1" to "st_buycarsuccess_10",
	 * numbered from 1, while the upgrade buttons above number cars from 0 to 10.
	 */
	public static  String stBuyCarSuccess1 = "st_buycarsuccess_1";
	public static  String stBuyCarSuccess2 = "st_buycarsuccess_2";
	public static  String stBuyCarSuccess3 = "st_buycarsuccess_3";
	public static  String stBuyCarSuccess4 = "st_buycarsuccess_4";
	public static  String stBuyCarSuccess5 = "st_buycarsuccess_5";
	public static  String stBuyCarSuccess6 = "st_buycarsuccess_6";
	public static  String stBuyCarSuccess7 = "st_buycarsuccess_7";
	public static  String stBuyCarSuccess8 = "st_buycarsuccess_8";
	public static  String stBuyCarSuccess9 = "st_buycarsuccess_9";
	public static  String stBuyCarSuccess10 = "st_buycarsuccess_10";
	public static  String stGameover29aGiftFirst = "st_gameover_29agift_fitst";
	public static  String stGameover19GiftFirst = "st_gameover_19gift_first";
	public static  String stGameoverIsTryCar = "st_gameover_istrycar";
	public static  String stGameIsTryCar = "st_game_istrycar";
	public static  String emptyId = "";
	/**
	 * Another "b_" group: three use buttons and three "_ingame" buy buttons. The in-game mill
	 * value again spells "buymil" with one l, as does stBuyMillInGame.
	 */
	public static  String btnUseBoost = "b_useboost";
	public static  String btnUseAttack = "b_useattack";
	public static  String btnUseMill = "b_usemill";
	public static  String btnBuyBoostInGame = "b_buyboost_ingame";
	public static  String btnBuyMillInGame = "b_buymil_ingame";
	public static  String btnBuyAttackInGame = "b_buyattack_ingame";
	public static  String stBuyMillInGame = "st_buymil_ingame";
	public static  String stBuyAttackInGame = "st_buyattack_ingame";
	public static  String stExtraTask = "st_extratask";
	public static  String stUseDimBuyLingjian = "st_usedimbuylingjian";
	public static  String stUseDimBuyCoin = "st_usedimbuycoin";
	public static  String lsMain29aGift = "ls_main_29agift";
	public static  String lsMain29bGift = "ls_main_29bgift";
	public static  String newYear15Gift = "new_year_15gift";
	public static  String stPvpBuyTili = "st_pvp_buytili";
	/**
	 * btnPvpLeitai ("b_pvpleitai") is a separate value from btnPvpStartLeitai ("b_pvpstartleitai")
	 * and pagePvpLeitai ("Page_pvpleitai").
	 */
	public static  String btnPvpLeitai = "b_pvpleitai";
	public static  String stPvpChaojiQidong = "st_pvp_chaojiqidong";
	public static  String stPvpYinqingTiaoxiao = "st_pvp_yinqingtiaoxiao";
	public static  String stPvebuyShangjinling = "st_pvebuyShangjinling";
	public static  String stPveAddTime = "st_pve_addtime";
	/**
	 * stShopC and stShopCom carry no number, unlike the numbered "b_shopc_" values.
	 */
	public static  String stShopC = "st_shopc";
	public static  String stShopCom = "st_shopcom";
	/**
	 * The two control values, "control_bygravity" and "control_bytouch", share a prefix of their
	 * own. Like "new_year_15gift", they carry none of the Page_, b_, ls_ or st_ prefixes.
	 */
	public static  String controlByGravity = "control_bygravity";
	public static  String controlByTouch = "control_bytouch";
	
}
