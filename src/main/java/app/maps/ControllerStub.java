/*
 * Abstract receiving side of IController; its constructor gives BinderStubBase null and 0.
 */
package app.maps;

import app.binder.BinderStubBase;

public abstract class ControllerStub extends BinderStubBase implements IController {
    public static final int TRANSACTION_ID = 0;
    protected ControllerStub(){ super(null, 0); }
}
