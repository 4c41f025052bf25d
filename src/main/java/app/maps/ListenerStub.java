/*
 * Abstract receiving side of IListener; its constructor gives BinderStubBase null and 0.
 */
package app.maps;

import app.binder.BinderStubBase;

public abstract class ListenerStub extends BinderStubBase implements IListener {
    public static final int TRANSACTION_ID = 0;
    protected ListenerStub(){ super(null, 0); }
}
