/*
 * Declares the single remote call, loadModule, which DynamiteLoaderV2Proxy sends over a Binder;
 * every caller must handle RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface DynamiteLoaderV2 extends IInterface {
  IObjectWrapper loadModule(IObjectWrapper context, String moduleName, int moduleVersion, IObjectWrapper extra) throws RemoteException;
}
