package com.jallatro.balance;

import com.user.UserAccount;

/**
 * Per-bet tables of credit prices, gem amounts and coin amounts, kept as a single shared instance.
 */
public final class CoinCostTable {
    private static CoinCostTable instance;
    public int payout3600 = 390000;
    public int payout5000 = 550000;
    public int payout10000 = 1150000;
    public int payout20000 = 2350000;
    public int payout2000 = 210000;
    public int payout1000 = 105000;
    public int payout200 = 21000;
    public int payout100 = 10000;
    public int cost1000 = 105;
    public int cost2000 = 210;
    public int cost3600 = 390;
    public int cost5000 = 560;
    public int threshold1500 = 1500;
    public int threshold3200 = 3200;

    /**
     * Created on the first call. Later calls return the same object.
     */
    public static CoinCostTable getInstance() {
        if (instance == null) {
            instance = new CoinCostTable();
        }
        return instance;
    }

    /**
     * Uses its own literal amounts, not the instance fields. A bet not listed still deducts the
     * full bet from credits and adds 0 gems and 0 coins. Example: bet 10000 takes 10000 credits
     * and adds 680 gems and 1100000 coins.
     */
    public static void applyBetCost(int bet) {
        int cost = 0;
        int payout = 0;
        if (bet == 1000) {
            cost = 105;
        } else if (bet == 2000) {
            cost = 105;
            payout = 220000;
        } else if (bet == 3600) {
            cost = 390;
        } else if (bet == 5000) {
            cost = 560;
        } else if (bet == 10000) {
            cost = 680;
            payout = 1100000;
        } else if (bet == 500) {
            cost = 20;
            payout = 50000;
        } else if (bet == 200) {
            cost = 10;
            payout = 18000;
        }
        UserAccount.getInstance();
        UserAccount.addCredits(-bet);
        UserAccount.getInstance();
        UserAccount.addGems(cost);
        UserAccount.getInstance();
        UserAccount.addCoins(payout);
    }

    // Always spends 3600, whatever the argument.
    public final void spendMaxCost(int bet) {
        UserAccount.getInstance();
        UserAccount.addCredits(-3600);
        UserAccount.getInstance();
        // Reads cost3600, so editing that field changes this grant but not applyBetCost.
        UserAccount.addGems(this.cost3600);
    }

    /**
     * A bet not listed still deducts credits and adds 0 coins.
     */
    public final void purchaseCoins(int bet) {
        int cost = 0;
        if (bet == 100) {
            cost = this.payout100;
        } else if (bet == 200) {
            cost = this.payout200;
        } else if (bet == 1000) {
            cost = this.payout1000;
        } else if (bet == 2000) {
            cost = this.payout2000;
        } else if (bet == 3600) {
            cost = this.payout3600;
        } else if (bet == 5000) {
            cost = this.payout5000;
        } else if (bet == 10000) {
            cost = this.payout10000;
        } else if (bet == 20000) {
            cost = this.payout20000;
        }
        UserAccount.getInstance();
        UserAccount.addCredits(-bet);
        UserAccount.getInstance();
        // 20% more coins while the bonus is active
        if (UserAccount.isBonusActive()) {
            UserAccount.getInstance();
            // The int cast truncates the product. Example: bet 100 turns 10000 coins into 12000.
            UserAccount.addCoins((int)(cost * 1.2));
        } else {
            UserAccount.getInstance();
            UserAccount.addCoins(cost);
        }
    }
}
