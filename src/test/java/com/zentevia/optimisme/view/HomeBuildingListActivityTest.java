/*
 * Robolectric tests for the saved-buildings grid. Each test inserts MapBuilding rows through
 * BuildingProviderUtil before building HomeBuildingListActivity, so the screen finds them when it
 * starts. list() then measures and lays out the RecyclerView by hand so that its children exist to
 * inspect. The tests check the card texts and icon, the intents from the add, buy and card-menu
 * edit actions, swipe deletion with undo and its deferred write to storage, the one-column grid on
 * a narrow screen, and that an opened card menu does not follow a reused card view.
 */
package com.zentevia.optimisme.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zentevia.mywifiplanner.pro.R;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import unnamed.BuildingListAdapter;
import unnamed.BuildingProviderUtil;
import unnamed.MapBuilding;
import unnamed.SwipeDeleteCallback;
import unnamed.TemplateCatalog;

@RunWith(RobolectricTestRunner.class)
public class HomeBuildingListActivityTest {

	/**
	 * Application context that store and the provider checks both use, so each
	 * BuildingProviderUtil here is built on the same context.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Only the name and creation date are set, and the cards show both.
	 */
	private void store(String name, DateTime date) {
		final MapBuilding building = new MapBuilding();
		building.setName(name);
		building.setDateCreated(date);
		new BuildingProviderUtil(this.app).insert(building);
	}

	/**
	 * 320 by 2000 pixels leaves room for every card in the small lists these tests store. Calling
	 * it again after a change lays the list out anew, so that names and text read the current
	 * rows.
	 */
	static RecyclerView list(HomeBuildingListActivity screen) {
		final RecyclerView list = screen.findViewById(R.id.activity_home_building_list_recycler_building_list);
		list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 320, 2000);
		return list;
	}

	/**
	 * Reads the name TextView of each laid-out child in child order. Buildings without a bound
	 * view are not included.
	 */
	static List<String> names(RecyclerView list) {
		final List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i)
					.findViewById(R.id.item_activity_home_building_list_txt_building_name)).getText().toString());
		}
		return names;
	}

	/**
	 * row is a child index, not an adapter position; the two agree only while the list is not
	 * scrolled.
	 */
	private static String text(RecyclerView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void showsStoredBuildingsAndAddAndBuyOpenTheirScreens() {
		this.store("Office", new DateTime(2024, 5, 17, 10, 0));
		this.store("Warehouse", new DateTime(2023, 1, 2, 9, 0));
		final HomeBuildingListActivity screen = Robolectric.buildActivity(HomeBuildingListActivity.class).setup().get();
		final RecyclerView list = list(screen);
		// Office is both stored first and dated later, so this order alone doesn't show which of
		// the two decides it.
		assertEquals(List.of("Office", "Warehouse"), names(list));
		// Dates show as day/month/year with a two-digit day and month, so 2 January 2023 becomes
		// 02/01/2023.
		assertEquals("17/05/2024", text(list, 0, R.id.item_activity_home_building_list_txt_building_date));
		assertEquals("02/01/2023", text(list, 1, R.id.item_activity_home_building_list_txt_building_date));
		assertEquals(R.drawable.building, shadowOf(((android.widget.ImageView) list.getChildAt(0)
				.findViewById(R.id.item_activity_home_building_list_img_building)).getDrawable()).getCreatedFromResId());

		// Add starts the editor with no MapBuilding extra, the same as edit on the home screen.
		screen.findViewById(R.id.activity_home_building_list_constraint_add_building).performClick();
		final Intent editor = shadowOf(screen).getNextStartedActivity();
		assertEquals(FloorEditorActivity.class.getName(), editor.getComponent().getClassName());
		assertFalse(editor.hasExtra("MapBuilding"));

		screen.findViewById(R.id.buy_button).performClick();
		final Intent store = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// Buy opens TemplateCatalog.appStoreUrl through a plain view intent.
		assertEquals(Uri.parse(TemplateCatalog.appStoreUrl), store.getData());
	}

	@Test
	public void swipeRemovesWithUndoAndLeavingDeletesFromStorage() {
		this.store("Office", new DateTime(2024, 5, 17, 10, 0));
		this.store("Warehouse", new DateTime(2023, 1, 2, 9, 0));
		final ActivityController<HomeBuildingListActivity> controller =
				Robolectric.buildActivity(HomeBuildingListActivity.class).setup();
		final HomeBuildingListActivity screen = controller.get();
		RecyclerView list = list(screen);
		// The callback wraps the list's own adapter, and onSwiped is called directly, so no touch
		// gesture is needed. Both LEFT and RIGHT remove a row below.
		final SwipeDeleteCallback swipe = new SwipeDeleteCallback((BuildingListAdapter) list.getAdapter());

		swipe.onSwiped(list.getChildViewHolder(list.getChildAt(0)), ItemTouchHelper.LEFT);
		// Removal and the undo bar are posted, so the looper is idled before the list is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("Warehouse"), names(list(screen)));
		final ArrayList<View> undo = new ArrayList<>();
		// The undo action is found in the window by its text.
		screen.getWindow().getDecorView().findViewsWithText(undo,
				screen.getString(R.string.cancel_building_deletion), View.FIND_VIEWS_WITH_TEXT);
		undo.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		list = list(screen);
		assertEquals(List.of("Office", "Warehouse"), names(list));

		// This time Warehouse, child 1, is swiped. It leaves the list at once but stays in storage
		// until the controller pauses and stops the activity, and only then does the provider drop
		// it.
		swipe.onSwiped(list.getChildViewHolder(list.getChildAt(1)), ItemTouchHelper.RIGHT);
		assertEquals(2, new BuildingProviderUtil(this.app).getAll().size());
		controller.pause().stop();
		final List<MapBuilding> left = new BuildingProviderUtil(this.app).getAll();
		assertEquals(1, left.size());
		assertEquals("Office", left.get(0).getName());
	}

	@Test
	public void tappingACardShowsItsMenuWhoseEditOpensTheEditorOnThatBuilding() {
		this.store("Office", new DateTime(2024, 5, 17, 10, 0));
		this.store("Warehouse", new DateTime(2023, 1, 2, 9, 0));
		final HomeBuildingListActivity screen = Robolectric.buildActivity(HomeBuildingListActivity.class).setup().get();
		final RecyclerView list = list(screen);
		// Child 1 is Warehouse, so the edit action must pass that building rather than the first
		// one.
		final View card = list.getChildAt(1);
		final View menu = card.findViewById(R.id.item_activity_home_building_list_menu);
		assertFalse(menu.isShown());
		// The menu stays hidden until the card's content area is clicked.
		card.findViewById(R.id.item_activity_home_building_list_constraint_content).performClick();
		assertTrue(menu.isShown());

		menu.findViewById(R.id.building_action_menu_edit).performClick();
		final Intent editor = shadowOf(screen).getNextStartedActivity();
		assertEquals(FloorEditorActivity.class.getName(), editor.getComponent().getClassName());
		final MapBuilding building = editor.getParcelableExtra("MapBuilding");
		assertEquals("Warehouse", building.getName());
	}

	@Test
	@Config(qualifiers = "w100dp")
	public void aScreenNarrowerThanACardShowsOneColumn() {
		this.store("Office", new DateTime(2024, 5, 17, 10, 0));
		final HomeBuildingListActivity screen = Robolectric.buildActivity(HomeBuildingListActivity.class).setup().get();
		final RecyclerView list = list(screen);
		assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
		assertEquals(List.of("Office"), names(list));
	}

	@Test
	public void anOpenMenuDoesNotStayOnACardReusedForAnotherBuilding() {
		// Sixteen cards in a 400-pixel-high list leave most of them without a view, so scrolling
		// has to rebind reused card views.
		for (int i = 0; i < 16; i++) {
			this.store("Building " + i, new DateTime(2024, 5, 17, 10, 0));
		}
		final HomeBuildingListActivity screen = Robolectric.buildActivity(HomeBuildingListActivity.class).setup().get();
		final RecyclerView list = screen.findViewById(R.id.activity_home_building_list_recycler_building_list);
		list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 320, 400);
		// Opens the menu on the first card, which the assertions inside the loop below expect to
		// be Building 0.
		list.getChildAt(0).findViewById(R.id.item_activity_home_building_list_constraint_content).performClick();
		assertTrue(list.getChildAt(0).findViewById(R.id.item_activity_home_building_list_menu).isShown());

		// A mouse wheel scrolls the grid down a step at a time: the first card's view is reused for
		// a later building.
		final MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
		pointer.toolType = MotionEvent.TOOL_TYPE_MOUSE;
		final MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
		coords.x = 100;
		coords.y = 100;
		coords.setAxisValue(MotionEvent.AXIS_VSCROLL, -1);
		// A single mouse scroll event with a negative vertical axis value, which RecyclerView
		// turns into a downward scroll. The same event is dispatched on each step.
		final MotionEvent wheel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_SCROLL, 1, new MotionEvent.PointerProperties[]{pointer},
				new MotionEvent.PointerCoords[]{coords}, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_MOUSE, 0);
		for (int step = 0; step < 10; step++) {
			list.dispatchGenericMotionEvent(wheel);
			// After each step, any card that shows its menu must still be Building 0. A reused
			// view that kept the open menu under another name fails here.
			for (int i = 0; i < list.getChildCount(); i++) {
				final View card = list.getChildAt(i);
				if (card.findViewById(R.id.item_activity_home_building_list_menu).isShown()) {
					assertEquals("Building 0", ((TextView) card.findViewById(R.id.item_activity_home_building_list_txt_building_name)).getText().toString());
				}
			}
		}
		// After 10 steps Building 0 is no longer among the laid-out rows, which shows that the
		// scroll went far enough for card views to be reused.
		assertFalse(names(list).contains("Building 0"));
	}
}
