/*
 * Abstract receiving side of ICallback; its constructor gives BinderStubBase null and 0.
 */
package app.maps;

import app.binder.BinderStubBase;

public abstract class CallbackStub extends BinderStubBase implements ICallback {
    public static final int TRANSACTION_ID = 0;
    protected CallbackStub(){ super(null, 0); }
}
