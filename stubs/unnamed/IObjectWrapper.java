// Stand-in for Play services' IObjectWrapper binder interface (not served here), as DynamiteLoaderV2 calls it.
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

interface IObjectWrapper extends IInterface {
	String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

	abstract class Stub extends Binder implements IObjectWrapper {
		static IObjectWrapper asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			// This Stub never calls attachInterface, unlike generated AIDL stubs, so even a local
			// Stub comes back wrapped in a Proxy.
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			return local instanceof IObjectWrapper ? (IObjectWrapper) local : new Proxy(binder);
		}
	}

	final class Proxy implements IObjectWrapper {
		private final IBinder binder;

		Proxy(IBinder binder) {
			this.binder = binder;
		}

		@Override
		public IBinder asBinder() {
			return binder;
		}
	}
}
