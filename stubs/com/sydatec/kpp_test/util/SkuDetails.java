/*
 * Stand-in for the in-app billing helper, which can't be had here: the details of a product, as
 * Inventory.getSkuDetails returns them.
 */
package com.sydatec.kpp_test.util;

/**
 * An interface here, where the real helper has a class.
 */
public interface SkuDetails {
	String getPrice();
}
