// Stand-in for Play services' parcel codecs (not served here): writes an interface's binder, or null.
package unnamed;

import android.os.IInterface;
import android.os.Parcel;

final class Codecs {
	static void writeStrongBinder(Parcel parcel, IInterface value) {
		parcel.writeStrongBinder(value == null ? null : value.asBinder());
	}
}
