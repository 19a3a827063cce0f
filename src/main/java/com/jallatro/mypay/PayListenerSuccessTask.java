/*
 * Applies the rewards of a successful purchase that carries a listener, posted by
 * PayManager.postResultWithListener onto its handler's thread. It first records the product price
 * as a recharge, then takes one reward path by payIndex: a VIP flag, a last-buy record, no
 * diamonds at all, a UI message, a discounted grant, or a regular grant that depends on whether a
 * payment is pending. Only after the reward does it call the listener, then it refreshes game
 * status and shows a success toast.
 */
package com.jallatro.mypay;

import android.widget.Toast;

import com.core.StatsTracker;
import com.jallatro.game.GameState;
import com.jallatro.moto3d2_new.MainActivity;
import com.jallatro.moto3d2_new.UiMessageIds;
import com.jallatro.tools.DiscountManager;

final class PayListenerSuccessTask implements Runnable {
    final PayManager payManager;
    private final PaySuccessListener listener;
    /**
     * Index into the PayProductConfig arrays. It must be in range for productPrices and, on the
     * diamond paths, for ingotPrices too.
     */
    private final int payIndex;
    /**
     * Passed back unchanged to the listener as its first argument.
     */
    private final int requestCode;

    PayListenerSuccessTask(PayManager payManager, int payIndex, PaySuccessListener listener, int requestCode) {
        this.payManager = payManager;
        this.payIndex = payIndex;
        this.listener = listener;
        this.requestCode = requestCode;
    }

    @Override
    public final void run() {
        // Runs for every index before any branch, so the recharge is recorded even for products
        // that grant nothing else.
        payManager.addAmount(PayProductConfig.productPrices[payIndex]);
        if (payIndex == 12) {
            StatsTracker.ensureReady();
            StatsTracker.setVipBought();
            GameState.refreshStatus();
        } else if (payIndex == 10) {
            StatsTracker.ensureReady();
            StatsTracker.setLastBuy(GameState.lastBuyType);
            UiMessageIds.postUiMessage("3", UiMessageIds.lsBuyOneKey, "600", "0");
        } else if (!(payIndex == 13 || payIndex == 6 || payIndex == 7 || payIndex == 8 || payIndex == 9 || payIndex == 11)) {
            if (payIndex == 19) {
                UiMessageIds.postUiMessage("3", UiMessageIds.lsJinhuaJiasu, "600", "0");
            } else if (DiscountManager.getInstance().hasDiscount()) {
                StatsTracker.ensureReady();
                StatsTracker.clearPending();
                DiscountManager.getInstance().discountOn = false;
                switch (payIndex) {
                    case 2:
                        StatsTracker.ensureReady();
                        // Indices 2, 4 and 5 get the ingot price scaled by their discount rate and
                        // truncated by the int cast. For example, a price of 100 at rate 1.5
                        // credits 150, and at rate 0.33 credits 33. A game at stage 18 then moves
                        // to stage 6.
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
                    default:
                        StatsTracker.ensureReady();
                        // Any other index gets the plain ingot price with no scaling and no
                        // doubling.
                        StatsTracker.addDiamond(PayProductConfig.ingotPrices[payIndex]);
                        break;
                }
            } else {
                StatsTracker.ensureReady();
                // With no pending payment the ingot price is doubled and saved at once, so a price
                // of 300 credits 600. Otherwise applyPayAmount grants it at 1x, or at 1.2x while
                // the bonus is active.
                if (!StatsTracker.hasPendingPayment()) {
                    StatsTracker.ensureReady();
                    StatsTracker.addDiamond(PayProductConfig.ingotPrices[payIndex] * 2);
                    StatsTracker.ensureReady();
                    StatsTracker.save();
                } else {
                    payManager.applyPayAmount(PayProductConfig.ingotPrices[payIndex]);
                }
            }
        }
        // Result code 0 is always passed. The listener is called for every success index,
        // including those that got no grant.
        listener.DoPayListener(requestCode, 0);
        payManager.finishPayment();
        Toast.makeText(MainActivity.instance, "支付成功！", 0).show();
    }
}
