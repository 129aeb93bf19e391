/*
 * Forwards ad lifecycle events from an AbstractAdViewAdapter to the listener that the adapter
 * holds. Each callback follows the same order: it reads the listener through
 * AbstractAdViewAdapter.zza, checks that it is on the main UI thread, logs the event, then calls
 * one remote method on listener.a with the adapter wrapped in a new d_2. A RemoteException is
 * logged and swallowed, so callers never see it. Only the close callback changes shared state:
 * afterwards it clears the adapter's stored listener.
 */
package e.c.a.d;

import android.os.RemoteException;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.zzaig;

import e.c.b.b.h.a.j6;
import e.c.b.b.h.a.l5;

public final class h implements e.c.b.b.a.p.a_2 {
    public final AbstractAdViewAdapter a;

    public h(AbstractAdViewAdapter adapter) {
        this.a = adapter;
    }

    @Override
    public final void D() {
        // The cast requires that the adapter stores a j6; the listener is read before the thread
        // check runs.
        j6 listener = (j6) AbstractAdViewAdapter.zza(this.a);
        e.c.b.b.c.a_2.d("#008 Must be called on the main UI thread.");
        e.c.b.b.e.m.r.b_2.z1("Adapter called onAdClosed.");
        try {
            listener.a.C3(new e.c.b.b.f.d_2<>(this.a));
        } catch (RemoteException ex) {
            e.c.b.b.e.m.r.b_2.F1("#007 Could not call remote method.", ex);
        }
        // Runs after the try block, so the stored listener is cleared even when the remote close
        // call failed. Any later callback then gets whatever zza returns at that time.
        AbstractAdViewAdapter.zza(this.a, null);
    }

    @Override
    public final void f0(int errorCode) {
        j6 listener = (j6) AbstractAdViewAdapter.zza(this.a);
        e.c.b.b.c.a_2.d("#008 Must be called on the main UI thread.");
        e.c.b.b.e.m.r.b_2.z1("Adapter called onAdFailedToLoad.");
        try {
            // The error code is passed through unchanged.
            listener.a.u2(new e.c.b.b.f.d_2<>(this.a), errorCode);
        } catch (RemoteException ex) {
            e.c.b.b.e.m.r.b_2.F1("#007 Could not call remote method.", ex);
        }
    }

    @Override
    public final void G() {
        j6 listener = (j6) AbstractAdViewAdapter.zza(this.a);
        e.c.b.b.c.a_2.d("#008 Must be called on the main UI thread.");
        e.c.b.b.e.m.r.b_2.z1("Adapter called onAdLeftApplication.");
        try {
            listener.a.s1(new e.c.b.b.f.d_2<>(this.a));
        } catch (RemoteException ex) {
            e.c.b.b.e.m.r.b_2.F1("#007 Could not call remote method.", ex);
        }
    }

    @Override
    public final void x0() {
        j6 listener = (j6) AbstractAdViewAdapter.zza(this.a);
        e.c.b.b.c.a_2.d("#008 Must be called on the main UI thread.");
        e.c.b.b.e.m.r.b_2.z1("Adapter called onAdLoaded.");
        try {
            listener.a.v2(new e.c.b.b.f.d_2<>(this.a));
        } catch (RemoteException ex) {
            e.c.b.b.e.m.r.b_2.F1("#007 Could not call remote method.", ex);
        }
    }

    @Override
    public final void H() {
        j6 listener = (j6) AbstractAdViewAdapter.zza(this.a);
        e.c.b.b.c.a_2.d("#008 Must be called on the main UI thread.");
        e.c.b.b.e.m.r.b_2.z1("Adapter called onAdOpened.");
        try {
            listener.a.h1(new e.c.b.b.f.d_2<>(this.a));
        } catch (RemoteException ex) {
            e.c.b.b.e.m.r.b_2.F1("#007 Could not call remote method.", ex);
        }
    }

    @Override
    public final void y0(l5 reward) {
        j6 listener = (j6) AbstractAdViewAdapter.zza(this.a);
        e.c.b.b.c.a_2.d("#008 Must be called on the main UI thread.");
        e.c.b.b.e.m.r.b_2.z1("Adapter called onRewarded.");
        try {
            // The reward is copied into a zzaig from reward.b() and reward.a(), in that argument
            // order.
            listener.a.q5(new e.c.b.b.f.d_2<>(this.a), new zzaig(reward.b(), reward.a()));
        } catch (RemoteException ex) {
            e.c.b.b.e.m.r.b_2.F1("#007 Could not call remote method.", ex);
        }
    }

    @Override
    public final void A() {
        j6 listener = (j6) AbstractAdViewAdapter.zza(this.a);
        e.c.b.b.c.a_2.d("#008 Must be called on the main UI thread.");
        e.c.b.b.e.m.r.b_2.z1("Adapter called onVideoCompleted.");
        try {
            listener.a.T4(new e.c.b.b.f.d_2<>(this.a));
        } catch (RemoteException ex) {
            e.c.b.b.e.m.r.b_2.F1("#007 Could not call remote method.", ex);
        }
    }

    @Override
    public final void y() {
        j6 listener = (j6) AbstractAdViewAdapter.zza(this.a);
        e.c.b.b.c.a_2.d("#008 Must be called on the main UI thread.");
        e.c.b.b.e.m.r.b_2.z1("Adapter called onVideoStarted.");
        try {
            listener.a.C4(new e.c.b.b.f.d_2<>(this.a));
        } catch (RemoteException ex) {
            e.c.b.b.e.m.r.b_2.F1("#007 Could not call remote method.", ex);
        }
    }
}
