/*
 * Converts spent credits into gems and coins on the shared user account. A lazily created
 * singleton holds public payout fields, which purchaseCoins and spendMaxCost read. The static
 * applyBetCost uses its own literal amounts instead. Each method first calls
 * UserAccount.addCredits with a negative amount, then grants gems or coins.
 */
package com.jallatro.balance;

import com.user.UserAccount;

public final class CoinCostTable {
    /**
     * Stays null until getInstance first runs, which creates the one shared table.
     */
    private static CoinCostTable instance;
    /**
     * Public, mutable fields named after the credit amount they pay out for. purchaseCoins reads
     * the payout fields, so changing one alters later purchases at run time.
     */
    public int payout3600 = 390000;
    public int payout5000 = 550000;
    public int payout10000 = 1150000;
    public int payout20000 = 2350000;
    public int payout2000 = 210000;
    public int payout1000 = 105000;
    public int payout200 = 21000;
    public int payout100 = 10000;
    public int gems1000 = 105;
    public int gems2000 = 210;
    public int gems3600 = 390;
    public int gems5000 = 560;
    public int threshold1500 = 1500;
    public int threshold3200 = 3200;

    public static CoinCostTable getInstance() {
        if (instance == null) {
            instance = new CoinCostTable();
        }
        return instance;
    }

    /**
     * Any other bet still deducts its credits but grants zero gems and zero coins. For example,
     * bet 500 deducts 500 credits, adds 20 gems and adds 50000 coins.
     */
    public static void applyBetCost(int bet) {
        int gems = 0;
        int coins = 0;
        if (bet == 1000) {
            gems = 105;
        } else if (bet == 2000) {
            gems = 105;
            coins = 220000;
        } else if (bet == 3600) {
            gems = 390;
        } else if (bet == 5000) {
            gems = 560;
        } else if (bet == 10000) {
            gems = 680;
            coins = 1100000;
        } else if (bet == 500) {
            gems = 20;
            coins = 50000;
        } else if (bet == 200) {
            gems = 10;
            coins = 18000;
        }
        UserAccount.getInstance();
        UserAccount.addCredits(-bet);
        UserAccount.getInstance();
        UserAccount.addGems(gems);
        UserAccount.getInstance();
        UserAccount.addCoins(coins);
    }

    // Always spends 3600, whatever the argument.
    public final void spendMaxCost(int bet) {
        UserAccount.getInstance();
        UserAccount.addCredits(-3600);
        UserAccount.getInstance();
        // Reads gems3600, so editing that field changes this grant but not applyBetCost.
        UserAccount.addGems(this.gems3600);
    }

    /**
     * Credits are deducted before coins are granted. An unlisted amount such as 300 costs 300
     * credits and yields 0 coins, because 0 times 1.2 is still 0.
     */
    public final void purchaseCoins(int bet) {
        int coins = 0;
        if (bet == 100) {
            coins = this.payout100;
        } else if (bet == 200) {
            coins = this.payout200;
        } else if (bet == 1000) {
            coins = this.payout1000;
        } else if (bet == 2000) {
            coins = this.payout2000;
        } else if (bet == 3600) {
            coins = this.payout3600;
        } else if (bet == 5000) {
            coins = this.payout5000;
        } else if (bet == 10000) {
            coins = this.payout10000;
        } else if (bet == 20000) {
            coins = this.payout20000;
        }
        UserAccount.getInstance();
        UserAccount.addCredits(-bet);
        UserAccount.getInstance();
        // 20% more coins while the bonus is active
        if (UserAccount.isBonusActive()) {
            UserAccount.getInstance();
            // The cast truncates toward zero. Bet 1000 with the bonus gives 105000 times 1.2,
            // which is 126000 coins.
            UserAccount.addCoins((int)(coins * 1.2));
        } else {
            UserAccount.getInstance();
            UserAccount.addCoins(coins);
        }
    }
}
