/*
 * Stand-in for the in-app billing helper, which can't be had here: the user's inventory, which
 * holds no product details and no purchase, so the app stays unpaid.
 */
package com.sydatec.kpp_test.util;

public class Inventory {

	/**
	 * Always null, while the real inventory returns what the store query loaded.
	 */
	public SkuDetails getSkuDetails(String sku) {
		return null;
	}

	public Purchase getPurchase(String sku) {
		return null;
	}
}
