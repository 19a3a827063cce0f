/*
 * Singleton discount state: one rate per ingotPrices entry, each starting at 1.0 (no change), and
 * a public discountOn flag that starts false and is reported by hasDiscount.
 */
package com.jallatro.tools;

import com.jallatro.mypay.PayProductConfig;

import java.util.Arrays;

/**
 * 钻石打折活动: while discountOn, a diamond purchase grants ingotPrices times its rate.
 */
public final class DiscountManager {
	private static final DiscountManager instance = new DiscountManager();

	public boolean discountOn = false;
	/**
	 * Sized from ingotPrices, so rate i belongs to price i.
	 */
	private final float[] discountRates = new float[PayProductConfig.ingotPrices.length];

	private DiscountManager() {
		Arrays.fill(discountRates, 1.0f);
	}

	public static DiscountManager getInstance() {
		return instance;
	}

	public boolean hasDiscount() {
		return discountOn;
	}

	public float[] getDiscountRates() {
		// Returns the array itself, so a caller's writes change the rates that every caller sees.
		return discountRates;
	}
}
