/*
 * Robolectric tests that drive the launcher screen through its three buttons. Each test starts
 * HomeActivity from the manifest's launch intent, clicks views, then reads the latest toast or the
 * next started activity that the shadow activity recorded. The import test first grants storage
 * permissions and builds a folder tree on external storage. It then walks the file picker dialog
 * through a RecyclerView that it lays out by hand. Last, it polls the main looper until the editor
 * intent appears and checks the stored building and the wall materials rebuilt from it.
 */
package com.zentevia.optimisme.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zentevia.mywifiplanner.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BuildingHelper;
import unnamed.BuildingProviderUtil;
import unnamed.FilePickerDialog;
import unnamed.MapBuilding;
import unnamed.Material;
import unnamed.PlanWall;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/** Starts the manifest's launcher activity. */
	private HomeActivity start() {
		final Context app = RuntimeEnvironment.getApplication();
		final Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Checking the launch target first makes every test fail here, rather than later, if the
		// manifest's launcher moves to another activity. setup() then takes the activity through
		// create, start, resume and becoming visible.
		assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
	}

	private static List<View> withText(View root, String text) {
		final ArrayList<View> found = new ArrayList<>();
		// FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case, so a
		// count of 1 means one view carries or embeds that text.
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found;
	}

	@Test
	public void startsOnHomeWithTutorialAndScanWithoutPackageShowsMessage() {
		final HomeActivity home = start();
		final View decor = home.getWindow().getDecorView();
		assertTrue(home.findViewById(R.id.activity_home_two_btn_scan_home).isShown());
		assertTrue(home.findViewById(R.id.activity_home_two_btn_edit_home).isShown());
		assertTrue(home.findViewById(R.id.activity_home_two_btn_import).isShown());

		// First start: the tutorial shows its first step, "next" goes to the second.
		assertEquals(1, withText(decor, home.getString(R.string.click_scan)).size());
		withText(decor, home.getString(R.string.next)).get(0).performClick();
		assertTrue(withText(decor, home.getString(R.string.click_scan)).isEmpty());
		assertEquals(1, withText(decor, home.getString(R.string.click_edit_plan)).size());

		// The required package is not installed in the test package manager, so scan only shows
		// the not-found toast and starts nothing.
		home.findViewById(R.id.activity_home_two_btn_scan_home).performClick();
		assertEquals(home.getString(R.string.error_tango_package_not_found), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void editOpensAnEmptyEditor() {
		final HomeActivity home = start();
		home.findViewById(R.id.activity_home_two_btn_edit_home).performClick();
		final Intent editor = shadowOf(home).getNextStartedActivity();
		assertEquals(FloorEditorActivity.class.getName(), editor.getComponent().getClassName());
		// An editor intent without the MapBuilding extra opens a new, empty plan, and the home
		// screen finishes itself after handing off.
		assertFalse(editor.hasExtra("MapBuilding"));
		assertTrue(home.isFinishing());
		// Building the editor from this same intent checks that it can start without the extra.
		assertNotNull(Robolectric.buildActivity(FloorEditorActivity.class, editor).setup().get());
	}

	/** Lays the list out and returns its row labels. */
	private static List<String> rows(RecyclerView list) {
		// Fixed 320 by 2000 pixel bounds give the list room to bind a view for each row shown
		// here. Without measure and layout, the RecyclerView would have no children to read.
		list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 320, 2000);
		final List<String> labels = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			labels.add(((TextView) list.getChildAt(i).findViewById(R.id.folder_label)).getText().toString());
		}
		return labels;
	}

	private static void tap(RecyclerView list, String label) {
		// rows lays the list out first so that indexOf matches the current children. A label that
		// is not shown gives -1, getChildAt returns null and the click throws. The second rows
		// call lays the list out again after the click, so callers see the new folder's rows.
		list.getChildAt(rows(list).indexOf(label)).performClick();
		rows(list);
	}

	@Test
	public void importPicksADxfAndOpensTheEditorOnTheStoredBuilding() throws Exception {
		// Storage permissions are granted before start so that the picker can list external
		// storage.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		final File root = Environment.getExternalStorageDirectory();
		final File plans = new File(root, "Plans");
		// Plans holds a plain file and a subfolder Old that contains a .dxf. The walk below thus
		// covers a file that can't be picked, a nested folder and two steps back up.
		plans.mkdirs();
		new File(plans, "notes.txt").createNewFile();
		final File old = new File(plans, "Old");
		old.mkdirs();
		new File(old, "plan.dxf").createNewFile();

		final HomeActivity home = start();
		home.findViewById(R.id.activity_home_two_btn_import).performClick();
		// The dialog is added through the fragment manager, so its view exists only after the main
		// looper runs the pending transaction.
		shadowOf(Looper.getMainLooper()).idle();
		final View picker = ((FilePickerDialog) home.getFragmentManager().findFragmentByTag("dialog")).getView();
		final RecyclerView list = picker.findViewById(R.id.folder_documents);
		final TextView path = picker.findViewById(R.id.current_path);
		final String dxf = new File(root, "mvg.dxf").getPath();
		// mvg.dxf is not created by this test. The path label starts on that file's full path, and
		// the root listing shows the file before the folder.
		assertEquals(dxf, path.getText().toString());
		assertEquals(List.of("mvg.dxf", "Plans"), rows(list));

		tap(list, "Plans");
		assertEquals(plans.getPath(), path.getText().toString());
		assertEquals(List.of("notes.txt", "Old"), rows(list));
		// A plain file is not offered: tapping its row (recycled from the mvg.dxf row) does nothing.
		tap(list, "notes.txt");
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals(List.of("notes.txt", "Old"), rows(list));
		tap(list, "Old");
		assertEquals(List.of("plan.dxf"), rows(list));
		// Each back press moves one folder up: first from Old to Plans, then from Plans to the
		// storage root.
		picker.findViewById(R.id.back_button).performClick();
		assertEquals(plans.getPath(), path.getText().toString());
		picker.findViewById(R.id.back_button).performClick();
		assertEquals(root.getPath(), path.getText().toString());
		assertEquals(List.of("mvg.dxf", "Plans"), rows(list));

		// The import finishes later, so the loop waits up to 200 times 50 ms, about 10 seconds,
		// and idles the looper on each pass so that posted results run. If no intent appears,
		// editor stays null and the class-name check below throws.
		tap(list, "mvg.dxf");
		Intent editor = null;
		for (int i = 0; i < 200 && editor == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			editor = shadowOf(home).getNextStartedActivity();
		}
		assertEquals(FloorEditorActivity.class.getName(), editor.getComponent().getClassName());
		final MapBuilding building = editor.getParcelableExtra("MapBuilding");
		// The stored building is named by the imported file's full path, and afterwards the
		// provider holds exactly one building.
		assertEquals(dxf, building.getName());
		assertEquals(1, new BuildingProviderUtil(home).getAll().size());

		// mvg.dxf: Mur a closed 4-point polyline, Cloison 2 lines, Portes 1 line, Menuiserie 2 open polylines.
		final List<Material> walls = new ArrayList<>();
		// Level 0's segments are rebuilt from the stored building. The 4 concrete segments from
		// the closed polyline include its closing edge, and 4 + 2 + 1 + 2 gives the 9 counted.
		for (PlanWall wall : BuildingHelper.buildPlanFromBuilding(home, building, 0, false)
				.getLevels().get(0).getSegmentItems()) {
			walls.add(wall.getMaterial());
		}
		assertEquals(9, walls.size());
		assertEquals(4, walls.stream().filter(Material.CONCRETE_150::equals).count());
		assertEquals(2, walls.stream().filter(Material.PLASTER_BA13::equals).count());
		assertEquals(1, walls.stream().filter(Material.WOODEN_DOOR::equals).count());
		assertEquals(2, walls.stream().filter(Material.GLASS_WINDOW::equals).count());
	}
}
