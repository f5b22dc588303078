// Plain desktop stand-in for in-app billing (not a rebuild of the store): nothing is ever bought.
// Its observer is never told of a purchase or a restored one.
package com.zalnerex.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.zalnerex.hd.connect.IAPResolver;

public class DesktopIAPResolver implements IAPResolver {

	@Override
	public void createIAP(String key, PurchaseManagerConfig config, PurchaseObserver observer) {
		Gdx.app.log("IAP", "no store on desktop");
	}

	@Override
	public void requestPurchaseRestore() {
		Gdx.app.log("IAP", "nothing to restore");
	}

	@Override
	public void requestPurchase(String identifier) {
		Gdx.app.log("IAP", "unpaid: " + identifier);
	}
}
