// Stand-in for Mobile Ads' parcelable reward item (no registry here serves Mobile Ads).
package com.google.android.gms.internal.ads;

public final class zzaig {
	public final String a;
	public final int b;

	public zzaig(String type, int amount) {
		this.a = type;
		this.b = amount;
	}
}
