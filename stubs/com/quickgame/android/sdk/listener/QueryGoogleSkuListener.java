/*
 * Stand-in for the QuickGame SDK's listener of a Google Play product query.
 */
package com.quickgame.android.sdk.listener;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface QueryGoogleSkuListener {
    void onResult(List<SkuDetails> skuDetails);
}
