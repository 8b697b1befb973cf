/*
 * Robolectric tests of DeviceEditActivity editing one access point of a two-AP building. open
 * builds the building, passes the device and the building as intent extras, starts the screen and
 * lets posted work run. Tests then change fields through the views and call save, which clicks the
 * save action and returns the device read from the result intent. Spinner selections go through
 * the shadows declared here, so a test that sets a selection idles the main looper before reading
 * its effect.
 */
package com.zentevia.optimisme.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.AbsSpinner;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.zentevia.mywifiplanner.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;

import unnamed.Band;
import unnamed.BuildingPlan;
import unnamed.Material;
import unnamed.ModelSpinnerAdapter;
import unnamed.PlanLevel;
import unnamed.PlanDevice;
import unnamed.RadioStandard;
import unnamed.TechnoSpinnerAdapter;

/**
 * Both shadows are listed in the config so that Robolectric uses them for this class's tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceEditActivityTest.ShadowLayoutSpinner.class, DeviceEditActivityTest.ShadowLayoutAppCompatSpinner.class})
public class DeviceEditActivityTest {

	/**
	 * A spinner reports a new selection at its next layout, as on a device (Robolectric's own shadow
	 * reports every setSelection at once, even an unchanged one).
	 */
	@Implements(AbsSpinner.class)
	public static class ShadowLayoutSpinner extends ShadowAbsSpinner {
		/**
		 * Filled in by Robolectric with the spinner this shadow is attached to, so the reflector
		 * can call into it.
		 */
		@RealObject
		private AbsSpinner spinner;

		@Implementation
		protected void setSelection(int position) {
			// The reflector's @Direct method runs AbsSpinner's own setSelection and bypasses
			// ShadowAbsSpinner's override of it.
			reflector(SpinnerReflector.class, this.spinner).setSelection(position);
		}

		@ForType(AbsSpinner.class)
		interface SpinnerReflector {
			@Direct
			void setSelection(int position);
		}
	}

	/**
	 * The same shadow named for the spinner class the layout inflates, so a spinner made by an
	 * earlier test in the same sandbox does not leave this class with the default shadow.
	 */
	@Implements(AppCompatSpinner.class)
	public static class ShadowLayoutAppCompatSpinner extends ShadowLayoutSpinner {
	}

	// The device handed to the screen by the last open; each call replaces it.
	private PlanDevice device;

	private DeviceEditActivity open() {
		// Defaults to 802.11b and an EIRP of 0.
		return this.open(RadioStandard.WiFi_802_11b);
	}

	private DeviceEditActivity open(RadioStandard standard) {
		return this.open(standard, 0);
	}

	private DeviceEditActivity open(RadioStandard standard, double gain) {
		final BuildingPlan building = new BuildingPlan("Flat");
		// One level, index 0, with a concrete slab; both devices are placed on it.
		building.addLevel(new PlanLevel(Material.CONCRETE_SLAB, 0, 0.3, 3.0));
		// The AP under edit starts on channel 6 at 2.4 GHz with id 1, and with the technology and
		// EIRP passed in.
		this.device = new PlanDevice("Hall", 4, 3, 1.5, building.findLevel(0))
				.setStandard(standard).setBand(Band.Band_2400_WIFI).setChannel(6).setEirp(gain)
				.setTemplateName(RuntimeEnvironment.getApplication().getString(R.string.default_device));
		this.device.setId(1);
		// A second AP on channel 8 gives the channel clash check something to find; its id 2 keeps
		// it apart from the edited one.
		final PlanDevice other = new PlanDevice("Office", 8, 3, 1.5, building.findLevel(0))
				.setStandard(RadioStandard.WiFi_802_11bgn_20).setBand(Band.Band_2400_WIFI).setChannel(8);
		other.setId(2);
		building.addDevice(this.device).addDevice(other);
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceEditActivity.class)
				.putExtra("EXTRA_ENTITY_DEVICE", this.device).putExtra("EXTRA_ENTITY_BUILDING", building);
		final DeviceEditActivity editor = Robolectric.buildActivity(DeviceEditActivity.class, intent).setup().visible().get();
		// Lets the spinners' deferred selection reports and other posted work run before the test
		// reads the form.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return editor;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static PlanDevice save(DeviceEditActivity editor) {
		// Triggers the save menu item directly; the asserts require a RESULT_OK result and a
		// finishing screen before the device is read back.
		shadowOf(editor).clickMenuItem(R.id.action_save);
		final ShadowActivity shadow = shadowOf(editor);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertTrue(editor.isFinishing());
		return (PlanDevice) shadow.getResultIntent().getSerializableExtra("EXTRA_ENTITY_DEVICE");
	}

	@Test
	public void editsChannelWithClashWarningPowerAndOrientation() {
		final DeviceEditActivity editor = this.open();
		final Spinner techno = editor.findViewById(R.id.techno_edit);

		// The form shows the AP as stored: its channel and technology.
		assertEquals("Hall", text(editor, R.id.name_edit));
		assertEquals("6", text(editor, R.id.channel_edit));
		assertEquals(RadioStandard.WiFi_802_11b, ((TechnoSpinnerAdapter.TechnoItem) techno.getSelectedItem()).getTechno());
		assertEquals(View.GONE, editor.findViewById(R.id.channel_warning).getVisibility());

		// Channel 8 is used by the other AP: the warning shows.
		editor.findViewById(R.id.btn_channel_edit_plus).performClick();
		editor.findViewById(R.id.btn_channel_edit_plus).performClick();
		// Two clicks step the channel from 6 to 8, one channel each.
		assertEquals("8", text(editor, R.id.channel_edit));
		assertEquals(View.VISIBLE, editor.findViewById(R.id.channel_warning).getVisibility());

		((EditText) editor.findViewById(R.id.pire_edit)).setText("23");
		((SeekBar) editor.findViewById(R.id.azimuth_edit)).setProgress(90);
		((SeekBar) editor.findViewById(R.id.elevation_edit)).setProgress(45);
		((SeekBar) editor.findViewById(R.id.altitude_edit)).setProgress(250);
		// Azimuth progress is shown in degrees and altitude progress in centimetres.
		assertEquals("90\u00B0", text(editor, R.id.azimuth_value));
		assertEquals("250cm", text(editor, R.id.altitude_value));

		final PlanDevice back = save(editor);
		assertEquals(8, back.getChannel());
		assertEquals(Band.Band_2400_WIFI, back.getBand());
		assertEquals(RadioStandard.WiFi_802_11b, back.getStandard());
		assertEquals(23, back.getEirp(), 1e-6);
		// Angles come back in radians: 90 becomes about 1.5708 and 45 about 0.7854; an altitude of
		// 250 cm becomes 2.5 m.
		assertEquals(Math.toRadians(90), back.getAzimuth(), 1e-9);
		assertEquals(Math.toRadians(45), back.getElevation(), 1e-9);
		assertEquals(2.5, back.getPositionZ(), 1e-9);
		// The id of the device that was opened is kept through the edit.
		assertEquals(1, back.getId());
	}

	@Test
	public void templateAndBandChangeTheAp() {
		final DeviceEditActivity editor = this.open();
		final Spinner template = editor.findViewById(R.id.template_edit);

		// Livebox v4: 2.4 and 5 GHz, picture and gain of the template; it has no technology, so the
		// AP keeps its own.
		final String livebox = editor.getString(R.string.template_livebox_v4);
		// Picks the template by its shown name rather than a fixed position, then idles so the
		// deferred selection report applies the template.
		template.setSelection(((ModelSpinnerAdapter) template.getAdapter()).indexOfName(livebox));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(((RadioButton) editor.findViewById(R.id.band_radio5G)).isChecked());
		assertEquals(View.GONE, editor.findViewById(R.id.band_radio60G).getVisibility());
		// The template's band moves the channel field to 36.
		assertEquals("36", text(editor, R.id.channel_edit));

		// Back to 2.4 GHz: its channels again, from the AP's channel.
		editor.findViewById(R.id.band_radio2G).performClick();
		// Back on 2.4 GHz the AP's stored channel 6 returns, not a value taken from the 5 GHz
		// list.
		assertEquals("6", text(editor, R.id.channel_edit));

		final PlanDevice back = save(editor);
		// Band and channel edits leave the chosen template's name and picture in place.
		assertEquals(livebox, back.getTemplateName());
		assertEquals(R.drawable.device_livebox4, back.getDrawableId());
		assertEquals(Band.Band_2400_WIFI, back.getBand());
		assertEquals(6, back.getChannel());
		assertNotNull(back.getStandard());
	}

	@Test
	public void aNewApGetsItsTechnologysPower() {
		// As the map's createDevice makes it: 802.11b/g/n, gain 0. The technology's default shows.
		DeviceEditActivity editor = this.open(RadioStandard.WiFi_802_11bgn_20);
		assertEquals("20.0", text(editor, R.id.pire_edit));
		assertEquals(20.0, save(editor).getEirp(), 1e-6);

		// 60 GHz offers only 802.11ad: its power.
		editor = this.open(RadioStandard.WiFi_802_11bgn_20);
		editor.findViewById(R.id.band_radio60G).performClick();
		// Idles so the band change and the technology it forces are reported before the power
		// field is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("38.9", text(editor, R.id.pire_edit));
		assertEquals(RadioStandard.WiFi_802_11ad, save(editor).getStandard());
	}

	@Test
	public void anApKeepsItsStoredPower() {
		// The spinner's first report of the stored technology keeps the stored EIRP.
		DeviceEditActivity editor = this.open(RadioStandard.WiFi_802_11b, 17.5);
		assertEquals("17.5", text(editor, R.id.pire_edit));
		assertEquals(17.5, save(editor).getEirp(), 1e-6);

		// 802.11b/g/n sits at another position in the 2.4 GHz list than in the full one.
		editor = this.open(RadioStandard.WiFi_802_11bgn_20, 12.5);
		assertEquals("12.5", text(editor, R.id.pire_edit));
		assertEquals(12.5, save(editor).getEirp(), 1e-6);
	}
}
