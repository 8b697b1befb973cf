package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric supplies the application Context, so the template name below is read from the app's
 * string resources.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateCatalogTest {

	@Test
	public void catalogOffersBandsByTemplateAndMaterialsByWallType() {
		Context ctx = RuntimeEnvironment.getApplication();

		List<ItemSpinnerAdapter.Item> bands = TemplateCatalog.getBandsForTemplate(ctx,
				ctx.getString(com.zentevia.mywifiplanner.pro.R.string.template_livebox_v4));
		assertEquals(2, bands.size());
		assertSame(Band.Band_2400_WIFI, bands.get(0).getValue());
		assertSame(Band.Band_5000_WIFI, bands.get(1).getValue());
		// A name that is not a template still gets at least three bands, with Band_60000_WIFI
		// third.
		assertSame(Band.Band_60000_WIFI, TemplateCatalog.getBandsForTemplate(ctx, "My own box").get(2).getValue());

		List<MaterialSpinnerAdapter.MaterialItem> doors = TemplateCatalog.getMaterialsForWallType(ctx, WallType.DOOR);
		assertEquals(1, doors.size());
		assertSame(Material.WOODEN_DOOR, doors.get(0).getMaterial());
		for (MaterialSpinnerAdapter.MaterialItem item : TemplateCatalog.getMaterialsForWallType(ctx, WallType.WALL)) {
			assertFalse(item.getMaterial() == Material.GLASS_WINDOW || item.getMaterial() == Material.CONCRETE_SLAB);
		}
	}
}
