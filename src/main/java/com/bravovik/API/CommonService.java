/*
 * Binds a BaseService to the address given at construction, which getUrl then returns.
 */
package com.bravovik.API;

public class CommonService extends BaseService {

	public CommonService(String url) {
		this.url = url;
	}
}
