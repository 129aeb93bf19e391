// Stand-in for Mobile Ads' remote rewarded-video listener (no registry here serves Mobile Ads):
// each event takes the wrapped adapter.
package e.c.b.b.h.a;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzaig;

import e.c.b.b.f.d_2;

public interface k6 {
	void C3(d_2<?> adapter) throws RemoteException;

	void u2(d_2<?> adapter, int errorCode) throws RemoteException;

	void s1(d_2<?> adapter) throws RemoteException;

	void v2(d_2<?> adapter) throws RemoteException;

	void h1(d_2<?> adapter) throws RemoteException;

	void q5(d_2<?> adapter, zzaig reward) throws RemoteException;

	void T4(d_2<?> adapter) throws RemoteException;

	void C4(d_2<?> adapter) throws RemoteException;
}
