/*
 * Applies the rewards of a successful purchase made without a listener, posted by
 * PayManager.postResult onto its handler's thread. It records the price as a recharge and posts a
 * UI message for the diamond tiers. It then takes exactly one reward path by payIndex: VIP, hair
 * unlock, a last-buy record, a discounted grant, or a regular grant that depends on a pending
 * payment. It always finishes with the finishPayment refresh and a success toast.
 */
package com.jallatro.mypay;

import android.widget.Toast;

import com.core.StatsTracker;
import com.jallatro.game.GameClock;
import com.jallatro.game.GameState;
import com.jallatro.moto3d2_new.MainActivity;
import com.jallatro.moto3d2_new.UiMessageIds;
import com.jallatro.tools.DiscountManager;

final class PaySuccessTask implements Runnable {
    final PayManager payManager;
    /**
     * Index into PayProductConfig. Any index other than 10, 12 and 14 also reads ingotPrices, so
     * it must be in range there too.
     */
    private final int payIndex;

    PaySuccessTask(PayManager payManager, int payIndex) {
        this.payManager = payManager;
        this.payIndex = payIndex;
    }

    @Override
    public final void run() {
        // Recorded for every index before any reward, so the recharge counts even for the VIP,
        // hair and last-buy products.
        payManager.addAmount(PayProductConfig.productPrices[payIndex]);
        // Only tiers 0 to 5 and 16 to 18 post a message here, each with its own fixed amount
        // string. Every other index skips it, and these tiers still receive diamonds below.
        switch (payIndex) {
            case 0:
                UiMessageIds.postUiMessage("3", UiMessageIds.lsShopD2, "200", "0");
                break;
            case 1:
                UiMessageIds.postUiMessage("3", UiMessageIds.lsShopD6, "600", "0");
                break;
            case 2:
                UiMessageIds.postUiMessage("3", UiMessageIds.lsShopD10, "1000", "0");
                break;
            case 3:
                UiMessageIds.postUiMessage("3", UiMessageIds.lsShopD15, "1500", "0");
                break;
            case 4:
                UiMessageIds.postUiMessage("3", UiMessageIds.lsShopD19, "1900", "0");
                break;
            case 5:
                UiMessageIds.postUiMessage("3", UiMessageIds.lsShopD29, "2900", "0");
                break;
            case 16:
                UiMessageIds.postUiMessage("3", UiMessageIds.lsShopD50, "5000", "0");
                break;
            case 17:
                UiMessageIds.postUiMessage("3", UiMessageIds.lsShopD100, "10000", "0");
                break;
            case 18:
                UiMessageIds.postUiMessage("3", UiMessageIds.lsShopD200, "20000", "0");
                break;
        }
        // Only indices 12, 14 and 10 skip the diamond grant. Every other index reaches one of the
        // two grant branches, unlike the listener path.
        if (payIndex == 12) {
            StatsTracker.ensureReady();
            StatsTracker.setVipBought();
            UiMessageIds.postUiMessage("3", UiMessageIds.lsShopDVip, "1900", "0");
            GameState.refreshStatus();
        } else if (payIndex == 14) {
            StatsTracker.ensureReady();
            StatsTracker.setHairUnlocked();
            if (GameClock.hairTrialActive) {
                GameClock.hairPending = false;
            } else {
                GameClock.hairCountdown = 3;
            }
            UiMessageIds.postUiMessage("3", UiMessageIds.lsHair, "10", "0");
        } else if (payIndex == 10) {
            StatsTracker.ensureReady();
            StatsTracker.setLastBuy(GameState.lastBuyType);
            UiMessageIds.postUiMessage("3", UiMessageIds.lsBuyOneKey, "600", "0");
        } else if (DiscountManager.getInstance().hasDiscount()) {
            StatsTracker.ensureReady();
            StatsTracker.clearPending();
            DiscountManager.getInstance().discountOn = false;
            switch (payIndex) {
                case 2:
                    StatsTracker.ensureReady();
                    // Indices 2, 4 and 5 get the ingot price times their discount rate, truncated
                    // by the cast, so a price of 200 at rate 1.25 credits 250. A game at stage 18
                    // then moves to stage 6.
                    StatsTracker.addDiamond((int) (PayProductConfig.ingotPrices[payIndex] * DiscountManager.getInstance().getDiscountRates()[payIndex]));
                    if (GameState.currentStage == 18) {
                        GameState.setStage(6);
                        break;
                    }
                    break;
                case 4:
                    StatsTracker.ensureReady();
                    StatsTracker.addDiamond((int) (PayProductConfig.ingotPrices[payIndex] * DiscountManager.getInstance().getDiscountRates()[payIndex]));
                    if (GameState.currentStage == 18) {
                        GameState.setStage(6);
                        break;
                    }
                    break;
                case 5:
                    StatsTracker.ensureReady();
                    StatsTracker.addDiamond((int) (PayProductConfig.ingotPrices[payIndex] * DiscountManager.getInstance().getDiscountRates()[payIndex]));
                    if (GameState.currentStage == 18) {
                        GameState.setStage(6);
                        break;
                    }
                    break;
                // Other indices get the plain ingot price during a discount, with no doubling.
                default:
                    StatsTracker.ensureReady();
                    StatsTracker.addDiamond(PayProductConfig.ingotPrices[payIndex]);
                    break;
            }
        } else {
            StatsTracker.ensureReady();
            // Without a pending payment the grant is doubled and saved immediately, so 300 credits
            // 600. With one pending, applyPayAmount adds it at 1x, or at 1.2x under the bonus.
            if (!StatsTracker.hasPendingPayment()) {
                StatsTracker.ensureReady();
                StatsTracker.addDiamond(PayProductConfig.ingotPrices[payIndex] * 2);
                StatsTracker.ensureReady();
                StatsTracker.save();
            } else {
                payManager.applyPayAmount(PayProductConfig.ingotPrices[payIndex]);
            }
        }
        // Reached on every path, after all rewards have been applied.
        payManager.finishPayment();
        Toast.makeText(MainActivity.instance, "支付成功！", 0).show();
    }
}
