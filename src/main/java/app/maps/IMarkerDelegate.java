/*
 * Binder interface for the marker delegate that declares no methods beyond IInterface.
 */
package app.maps;

import android.os.IInterface;

public interface IMarkerDelegate extends IInterface {
}
