/*
 * Callback through which CreditsAdapter hands the tapped row's MyApps entry to its host.
 */
package com.bravovik.adapter;

import com.bravovik.model.MyApps;

public interface listClickInterface {

	void myclick(MyApps _myApp);

}
