package com.zalnerex.hd.connect;

import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;

/** In-app purchase through the platform's store (gdx-pay), handed in by the platform's start. */
public interface IAPResolver {
	void createIAP(String key, PurchaseManagerConfig config, PurchaseObserver observer);

	void requestPurchaseRestore();

	void requestPurchase(String identifier);
}
