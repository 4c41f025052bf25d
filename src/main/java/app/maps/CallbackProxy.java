/*
 * Wraps a remote binder as an ICallback, passing binder, token and kind straight to
 * BinderProxyBase.
 */
package app.maps;

import android.os.IBinder;

import app.ipc.BinderProxyBase;

public final class CallbackProxy extends BinderProxyBase
        implements ICallback {
    public CallbackProxy(IBinder binder,String interfaceToken,int kind){super(binder,interfaceToken,kind);}
}
