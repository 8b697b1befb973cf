/*
 * Client-side Binder proxy: loadModule writes its arguments into a Parcel under the interface
 * token through the BaseProxy helpers, sends transaction 2, and unwraps the returned binder as an
 * IObjectWrapper.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class DynamiteLoaderV2Proxy extends BaseProxy implements DynamiteLoaderV2 {
  public DynamiteLoaderV2Proxy(IBinder binder) {
    super(binder, "com.google.android.gms.dynamite.IDynamiteLoaderV2");
  }

  @Override
  public final IObjectWrapper loadModule(IObjectWrapper context, String moduleName, int moduleVersion, IObjectWrapper extra) throws RemoteException {
    Parcel parcel = this.obtainAndWriteInterfaceToken();
    // The write order (context, name, version, extra) must match the order in which the receiving
    // side reads.
    Codecs.writeStrongBinder(parcel, context);
    parcel.writeString(moduleName);
    parcel.writeInt(moduleVersion);
    Codecs.writeStrongBinder(parcel, extra);
    parcel = this.transactAndReadException(2, parcel);
    // Reuses extra to hold the reply, and recycles the parcel only after the binder has been read
    // from it.
    extra = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
    parcel.recycle();
    return extra;
  }
}
