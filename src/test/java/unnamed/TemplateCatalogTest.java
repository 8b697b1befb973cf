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

@RunWith(RobolectricTestRunner.class)
public class TemplateCatalogTest {

	@Test
	public void catalogGivesTemplatesBandsAndMaterials() {
		Context ctx = RuntimeEnvironment.getApplication();

		List<ModelSpinnerAdapter.ModelItem> templates = TemplateCatalog.getDefaultDevices(ctx);
		assertEquals(26, templates.size());
		RadioChannel device = new RadioChannel();
		templates.get(7).applyTo(device);
		assertEquals(ctx.getString(com.zentevia.mywifiplanner.pro.R.string.template_livebox_v4), device.getLabel());

		List<ItemSpinnerAdapter.Item> bands = TemplateCatalog.getBandsForTemplate(ctx, device.getLabel());
		assertEquals(2, bands.size());
		assertSame(Band.Band_2400_WIFI, bands.get(0).getValue());
		assertSame(Band.Band_5000_WIFI, bands.get(1).getValue());
		assertEquals(3, TemplateCatalog.getBandsForTemplate(ctx, "My own box").size());

		List<SlabSpinnerAdapter.SlabItem> doors = TemplateCatalog.getMaterialsForWallType(ctx, WallType.DOOR);
		assertEquals(1, doors.size());
		assertSame(Material.WOODEN_DOOR, doors.get(0).getSlabType());
		List<SlabSpinnerAdapter.SlabItem> walls = TemplateCatalog.getMaterialsForWallType(ctx, WallType.WALL);
		assertEquals(7, walls.size());
		for (SlabSpinnerAdapter.SlabItem item : walls) {
			assertFalse(item.getSlabType() == Material.GLASS_WINDOW || item.getSlabType() == Material.CONCRETE_SLAB);
		}
	}
}
