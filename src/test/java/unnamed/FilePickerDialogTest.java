/*
 * Checks that a FilePickerDialog opened on a file path under the removed external storage root
 * still shows its view with an empty document list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.zentevia.mywifiplanner.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FilePickerDialogTest {

	@Test
	public void unreadableStorageRootOpensAnEmptyPicker() {
		final File root = Environment.getExternalStorageDirectory();
		root.delete();
		final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		host.getFragmentManager().beginTransaction()
				.add(FilePickerDialog.newInstance(new File(root, "plan.dxf").getPath()), "dialog").commit();
		// Runs the committed transaction, so the dialog's view exists before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();

		final RecyclerView list = ((FilePickerDialog) host.getFragmentManager().findFragmentByTag("dialog"))
				.getView().findViewById(R.id.folder_documents);
		assertEquals(0, list.getAdapter().getItemCount());
	}
}
