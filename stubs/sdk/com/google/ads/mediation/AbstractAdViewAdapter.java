// Stand-in for Mobile Ads' mediation adapter (no registry here serves Mobile Ads): holds its
// rewarded-video listener.
package com.google.ads.mediation;

public abstract class AbstractAdViewAdapter {
	private Object rewardedVideoListener;

	public static Object zza(AbstractAdViewAdapter adapter) {
		return adapter.rewardedVideoListener;
	}

	public static void zza(AbstractAdViewAdapter adapter, Object listener) {
		adapter.rewardedVideoListener = listener;
	}
}
