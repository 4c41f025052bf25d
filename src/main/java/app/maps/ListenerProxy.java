/*
 * Wraps a remote binder as an IListener, passing binder, token and kind straight to
 * BinderProxyBase.
 */
package app.maps;

import android.os.IBinder;

import app.ipc.BinderProxyBase;

public final class ListenerProxy extends BinderProxyBase
        implements IListener {
    public ListenerProxy(IBinder binder,String interfaceToken,int kind){super(binder,interfaceToken,kind);}
}
