/*
 * Holds SKU details keyed by product id. A later entry with the same id replaces the earlier one,
 * and getAllSku hands out the map itself.
 */
package com.ZalreNix.lib.iabv3;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	private Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
	void addSkuDetails(SkuDetails pDetails) {
		mSkuMap.put(pDetails.getSku(), pDetails);
	}
	public Map<String, SkuDetails> getAllSku() {
		return mSkuMap;
	}
}
