/*
 * Stand-in for the in-app billing helper, which can't be had here: a purchase of one product.
 */
package com.sydatec.kpp_test.util;

/**
 * An interface here, where the real helper has a class.
 */
public interface Purchase {
	String getSku();
}
