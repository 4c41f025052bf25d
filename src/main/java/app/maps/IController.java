/*
 * Binder interface for the controller that declares no methods beyond IInterface.
 */
package app.maps;

import android.os.IInterface;

public interface IController extends IInterface {
}
