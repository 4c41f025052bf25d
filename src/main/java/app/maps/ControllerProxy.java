/*
 * Wraps a remote binder as an IController, passing binder, token and kind straight to
 * BinderProxyBase.
 */
package app.maps;

import android.os.IBinder;

import app.ipc.BinderProxyBase;

public final class ControllerProxy extends BinderProxyBase
        implements IController {
    public ControllerProxy(IBinder binder,String interfaceToken,int kind){super(binder,interfaceToken,kind);}
}
