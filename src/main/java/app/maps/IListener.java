/*
 * Binder interface for the listener that declares no methods beyond IInterface.
 */
package app.maps;

import android.os.IInterface;

public interface IListener extends IInterface {
}
