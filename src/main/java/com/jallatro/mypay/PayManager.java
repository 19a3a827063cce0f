/*
 * Starts in-app payments and routes their results back into the game. Callers either pass a
 * product index directly or let payByAmount, payByRange and getPayIndex map a wanted ingot amount
 * onto one, using pay levels read from StatsTracker. The launch methods then either queue the
 * request in GameState or hand it to BillingManager. Results come back through postResult or
 * postResultWithListener, which post one of the Pay*Task runnables to the handler, so rewards,
 * toasts and the final finishPayment refresh run on the handler's thread. Almost all state is
 * static; the singleton exists to own the handler.
 */
package com.jallatro.mypay;

import android.os.Handler;

import com.core.StatsTracker;
import com.jallatro.pay.BillingManager;
import com.jallatro.game.GameState;
import com.jallatro.moto3d2_new.MainActivity;
import com.jallatro.moto3d2_new.UiMessageIds;
import com.jallatro.mypay.util.AppUtils;
import com.jallatro.tools.GameConfig;

public final class PayManager {
    /**
     * Created lazily by getInstance, so the handler binds to the Looper of whichever thread first
     * calls it.
     */
    public static PayManager instance;
    /**
     * These hold pay levels, not indices, and estimatePayIndex converts them. The default 6 maps
     * to index 5, and getPayIndex overwrites them once from StatsTracker.
     */
    public static int minPayIndex = 6;
    public static int maxPayIndex = 6;
    /**
     * Set after getPayIndex copies the levels, so later changes to the StatsTracker levels never
     * reach getPayIndex.
     */
    public static boolean configLoaded = false;
    /**
     * Handler() needs a Looper on the constructing thread. Every result task is posted here and
     * runs on that thread.
     */
    Handler handler = new Handler();

    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * Amounts of 1000 or more also raise GameConfig.score, while smaller ones only count as a
     * recharge. For example, 999 adds nothing to score and 1000 adds 1000.
     */
    public static void addAmount(int amount) {
        if (amount >= 1000) {
            GameConfig.score += amount;
        }
        StatsTracker.ensureReady();
        StatsTracker.addRecharge(amount);
    }

    /**
     * Delegates to launchPaymentWithListener with an empty extra string; amount is a product index
     * here.
     */
    public static void startPay(int amount, PaySuccessListener listener, int flag) {
        launchPaymentWithListener("", amount, listener, flag);
    }

    /**
     * payIndex must be valid in productTypes and productPrices. Nothing happens at all unless
     * canTriggerEvent(400) allows it.
     */
    public static void launchPayment(String callbackData, int payIndex) {
        String payProductType = PayProductConfig.productTypes[payIndex];

        if (GameConfig.canTriggerEvent(400)) {
            // If vibrationOn is set and no request is queued yet, the request is stored in
            // GameState as mode 1 instead of being paid. If one is already queued, or vibrationOn
            // is false, billing starts at once with a null listener.
            if (MainActivity.vibrationOn && !GameState.payQueued) {
                GameState.queuedMode = 1;
                GameState.queuedExtra = callbackData;
                GameState.queuedIndex = payIndex;
                GameState.queuedType = payProductType;
                GameState.payQueued = true;
            } else {
                int amount = PayProductConfig.productPrices[payIndex];
                System.out.println("srmb" + amount + "productType" + payProductType);
                String uiBuyDimMod = AppUtils.getAppId(MainActivity.appContext);
                BillingManager.instance.pay(amount, payProductType, uiBuyDimMod, payIndex, null, 1000001);
            }
        }
    }

    /**
     * The amount parameter is used as the product index into the PayProductConfig arrays.
     * extraAmount is only stored when the request is queued.
     */
    public static void launchPaymentWithListener(String extraAmount, int amount, PaySuccessListener listener, int flag) {
        String payProductType = PayProductConfig.productTypes[amount];

        if (GameConfig.canTriggerEvent(400)) {
            if (MainActivity.vibrationOn && !GameState.payQueued) {
                GameState.queuedMode = 2;
                GameState.queuedExtra = extraAmount;
                GameState.queuedIndex = amount;
                GameState.queuedType = payProductType;
                // Queued requests use mode 2 and keep the listener and flag. The cast throws
                // ClassCastException unless the listener is a PayResultHandler.
                GameState.queuedListener = (PayResultHandler) listener;
                GameState.queuedRequestCode = flag;
                GameState.payQueued = true;
            } else {
                int price = PayProductConfig.productPrices[amount];
                String appId = AppUtils.getAppId(MainActivity.appContext);
                BillingManager.instance.pay(price, payProductType, appId, amount, listener, flag);
            }
        }
    }

    /**
     * Every result task ends here, success or not, so game status is refreshed after each payment
     * attempt.
     */
    static void finishPayment() {
        GameState.refreshStatus();
    }

    /**
     * While the bonus is active the amount is scaled by 1.2 and truncated, so 100 gives 120 and 7
     * gives 8 (from 8.4). Otherwise the amount is added unchanged.
     */
    public static void applyPayAmount(int amount) {
        StatsTracker.ensureReady();
        if (StatsTracker.isBonusActive()) {
            StatsTracker.ensureReady();
            StatsTracker.addDiamond((int) (((double) amount) * 1.2d));
        } else {
            StatsTracker.ensureReady();
            StatsTracker.addDiamond(amount);
        }
    }

    /**
     * listener and flag are ignored: payByAmount launches without a listener, and nothing happens
     * while MainActivity.guideShown is true.
     */
    public static void startPayIfIdle(int amount, PaySuccessListener listener, int flag) {
        if (!MainActivity.guideShown) {
            payByAmount(amount);
        }
    }

    /**
     * Maps a wanted ingot amount to a product index. The pay levels are loaded from StatsTracker
     * on the first call only, and a level of 0 or less keeps the default 6.
     */
    public static int getPayIndex(int amount) {
        if (!configLoaded) {
            StatsTracker.ensureReady();
            if (StatsTracker.getMinPayLevel() > 0) {
                StatsTracker.ensureReady();
                minPayIndex = StatsTracker.getMinPayLevel();
            }
            StatsTracker.ensureReady();
            if (StatsTracker.getMaxPayLevel() > 0) {
                StatsTracker.ensureReady();
                maxPayIndex = StatsTracker.getMaxPayLevel();
            }
            configLoaded = true;
        }
        // With both levels at their default of 6, index1 and index2 are both 5.
        int index1 = estimatePayIndex(minPayIndex);
        int index2 = estimatePayIndex(maxPayIndex);
        // Amounts up to the min tier's price return that tier. Larger amounts go to the max tier
        // if it covers them, then to index 5, then to the first of 16, 17 or 18 whose price
        // exceeds the amount. Anything beyond all of these returns index 6.
        if (amount > PayProductConfig.ingotPrices[index1]) {
            if (amount <= PayProductConfig.ingotPrices[index2]) {
                index1 = index2;
            } else if (amount <= PayProductConfig.ingotPrices[5]) {
                index1 = 5;
            } else if (amount < PayProductConfig.ingotPrices[16]) {
                index1 = 16;
            } else if (amount < PayProductConfig.ingotPrices[17]) {
                index1 = 17;
            } else if (amount < PayProductConfig.ingotPrices[18]) {
                index1 = 18;
            } else {
                index1 = 6;
            }
        }
        return index1;
    }

    /**
     * Works like payByAmount, but launches with the caller's listener and flag. The levels are
     * reread from StatsTracker on every call, unlike getPayIndex.
     */
    public static void payByRange(int amount, PaySuccessListener listener, int flag) {
        int min = 6;
        int max = 6;

        UiMessageIds.postUiMessage("4", UiMessageIds.stUiBuyDimMod, "", "0");
        System.out.println("Diammod" + amount);
        StatsTracker.ensureReady();
        if (StatsTracker.getMinPayLevel() > 0) {
            StatsTracker.ensureReady();
            min = StatsTracker.getMinPayLevel();
        }
        StatsTracker.ensureReady();
        if (StatsTracker.getMaxPayLevel() > 0) {
            StatsTracker.ensureReady();
            max = StatsTracker.getMaxPayLevel();
        }
        System.out.println("MIN" + min);
        System.out.println("MAX" + max);
        int MIN_PAYINDEX = estimatePayIndex(min);
        int MAX_PAYINDEX = estimatePayIndex(max);
        System.out.println("MIN_PAYINDEX" + MIN_PAYINDEX);
        System.out.println("MAX_PAYINDEX" + MAX_PAYINDEX);
        // The first tier whose ingot price covers the amount is reported and bought. If even index
        // 5 does not cover it, no payment starts, although the UI message above was already
        // posted.
        if (amount <= PayProductConfig.ingotPrices[MIN_PAYINDEX]) {
            reportPayIndex(MIN_PAYINDEX);
            launchPaymentWithListener("", MIN_PAYINDEX, listener, flag);
        } else if (amount <= PayProductConfig.ingotPrices[MAX_PAYINDEX]) {
            reportPayIndex(MAX_PAYINDEX);
            launchPaymentWithListener("", MAX_PAYINDEX, listener, flag);
        } else if (amount <= PayProductConfig.ingotPrices[5]) {
            reportPayIndex(5);
            launchPaymentWithListener("", 5, listener, flag);
        }
    }

    /**
     * Buys the first of the min tier, max tier or index 5 whose price covers the amount, and
     * amounts above all three still buy index 5. For example, levels 2 and 4 give indices 1 and 3,
     * so an amount above ingotPrices[1] but within ingotPrices[3] buys index 3.
     */
    public static void payByAmount(int amount) {
        int min = 6;
        int max = 6;

        UiMessageIds.postUiMessage("4", UiMessageIds.stUiBuyDimMod, "", "0");
        System.out.println("Diammod" + amount);
        StatsTracker.ensureReady();
        if (StatsTracker.getMinPayLevel() > 0) {
            StatsTracker.ensureReady();
            min = StatsTracker.getMinPayLevel();
        }
        StatsTracker.ensureReady();
        if (StatsTracker.getMaxPayLevel() > 0) {
            StatsTracker.ensureReady();
            max = StatsTracker.getMaxPayLevel();
        }
        int MIN_PAYINDEX = estimatePayIndex(min);
        int MAX_PAYINDEX = estimatePayIndex(max);
        if (amount <= PayProductConfig.ingotPrices[MIN_PAYINDEX]) {
            reportPayIndex(MIN_PAYINDEX);
            launchPayment("", MIN_PAYINDEX);
        } else if (amount <= PayProductConfig.ingotPrices[MAX_PAYINDEX]) {
            reportPayIndex(MAX_PAYINDEX);
            launchPayment("", MAX_PAYINDEX);
        } else {
            int index = 5;
            reportPayIndex(5);
            launchPayment("", index);
        }
    }

    /**
     * Levels 1 to 5 map to indices 0 to 4. Any other level, including 0, negatives and the default
     * 6, maps to 5.
     */
    private static int estimatePayIndex(int level) {
        switch (level) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            default:
                return 5;
        }
    }

    /**
     * Posts a shop-button UI message only for tiers 0 to 5 and 16 to 18; any other index posts
     * nothing.
     */
    private static void reportPayIndex(int payIndex) {
        switch (payIndex) {
            case 0:
                UiMessageIds.postUiMessage("2", UiMessageIds.btnShopD2, "", "0");
                return;
            case 1:
                UiMessageIds.postUiMessage("2", UiMessageIds.btnShopD6, "", "0");
                return;
            case 2:
                UiMessageIds.postUiMessage("2", UiMessageIds.btnShopD10, "", "0");
                return;
            case 3:
                UiMessageIds.postUiMessage("2", UiMessageIds.btnShopD15, "", "0");
                return;
            case 4:
                UiMessageIds.postUiMessage("2", UiMessageIds.btnShopD19, "", "0");
                return;
            case 5:
                UiMessageIds.postUiMessage("2", UiMessageIds.btnShopD29, "", "0");
                return;
            case 16:
                UiMessageIds.postUiMessage("2", UiMessageIds.btnShopD50, "", "0");
                return;
            case 17:
                UiMessageIds.postUiMessage("2", UiMessageIds.btnShopD100, "", "0");
                return;
            case 18:
                UiMessageIds.postUiMessage("2", UiMessageIds.btnShopD200, "", "0");
                return;
            default:
                return;
        }
    }

    /**
     * Result codes map as follows: 1000 is success, 1001 cancel, 1002 failure and 1003 too
     * frequent, while any other code only refreshes status. Each task is posted rather than run,
     * so it executes later on the handler's thread.
     */
    public final void postResult(int resultCode, int payIndex) {
        if (resultCode == 1000) {
            handler.post(new PaySuccessTask(this, payIndex));
        } else if (resultCode == 1001) {
            handler.post(new PayCancelTask(this));
        } else if (resultCode == 1002) {
            handler.post(new PayFailTask(this));
        } else if (resultCode == 1003) {
            handler.post(new PayTooFrequentTask(this));
        } else {
            handler.post(new PayResetTask(this));
        }
    }

    /**
     * Uses the same dispatch as postResult, but a success also carries payIndex, the listener and
     * the flag into PayListenerSuccessTask. Only that task ever calls the listener.
     */
    public final void postResultWithListener(int resultCode, int payIndex, PaySuccessListener listener, int flag) {
        if (resultCode == 1000) {
            handler.post(new PayListenerSuccessTask(this, payIndex, listener, flag));
        } else if (resultCode == 1001) {
            handler.post(new PayListenerCancelTask(this));
        } else if (resultCode == 1002) {
            handler.post(new PayListenerFailTask(this));
        } else if (resultCode == 1003) {
            handler.post(new PayListenerTooFrequentTask(this));
        } else {
            handler.post(new PayResetWithListenerTask(this));
        }
    }
}
