/*
 * Wraps a remote binder as an IMarkerDelegate, passing binder, token and kind to BinderProxyBase.
 */
package app.maps;

import android.os.IBinder;

import app.ipc.BinderProxyBase;

public final class MarkerDelegateProxy extends BinderProxyBase
        implements IMarkerDelegate {
    public MarkerDelegateProxy(IBinder binder,String interfaceToken,int kind){super(binder,interfaceToken,kind);}
}
