/*
 * Declares one callback, changescreen, which takes no arguments and returns nothing.
 */
package com.bravovik.fragment;

public interface _interfaceforinvite {

	void changescreen();
}
