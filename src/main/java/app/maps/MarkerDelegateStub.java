/*
 * Abstract local side of IMarkerDelegate, plus a static converter from a binder to that interface.
 */
package app.maps;

import android.os.IBinder;
import android.os.IInterface;

import app.binder.BinderStubBase;

public abstract class MarkerDelegateStub extends BinderStubBase implements IMarkerDelegate {
    /**
     * Returns null for a null binder, and returns the in-process object when queryLocalInterface
     * yields an IMarkerDelegate. Otherwise it returns a new MarkerDelegateProxy built with the
     * same descriptor and kind 2.
     */
    public static IMarkerDelegate asInterface(IBinder binder) {
        if (binder == null) return null;
        IInterface in = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate");
        return (in instanceof IMarkerDelegate) ? (IMarkerDelegate) in : new MarkerDelegateProxy(binder, "com.google.android.gms.maps.model.internal.IMarkerDelegate", 2);
    }
    protected MarkerDelegateStub(){ super(null, 0); }
}
