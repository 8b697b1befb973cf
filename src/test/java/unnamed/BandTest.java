package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class BandTest {

	@Test
	public void wifiBandsOfferTheirChannelsAndCellularBandsNone() {
		List<Integer> low = Band.getChannels(Band.Band_2400_WIFI);
		assertEquals(14, low.size());
		assertEquals(Integer.valueOf(1), low.get(0));
		List<Integer> high = Band.getChannels(Band.Band_5000_WIFI);
		assertTrue(high.contains(36) && high.contains(165));
		assertTrue(Band.getChannels(Band.Band_900_GSM).isEmpty());
		assertEquals(Band.Band_5000_WIFI, Band.fromIndex(1));
	}
}
