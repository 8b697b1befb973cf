/*
 * Describes Wi-Fi channel configurations, each tying a WifiFamily, a RadioStandard and a Band to a
 * channel width, a high-throughput flag and a rate. fromStandard maps a standard back to its plan
 * by scanning the constants. getSubchannels lists the channel numbers usable in a band by
 * switching on Band.getIndex. listAll returns a fixed subset of the plans, not every constant.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public enum ChannelPlan {


	/**
	 * The constructor takes width, then highThroughput, then rate, so the last number in each
	 * constant is the rate. For example, WiFi_802_11ac_5000_80 has width 80 and rate 1301.
	 */
	WiFi_802_11a_2400_20(WifiFamily.WiFi_802_11a,  RadioStandard.WiFi_802_11a,        Band.Band_5000_WIFI,   20,false,  55),
	WiFi_802_11b_2400_20(WifiFamily.WiFi_802_11b,  RadioStandard.WiFi_802_11b,        Band.Band_2400_WIFI,   20,false,  12),
	WiFi_802_11g_2400_20(WifiFamily.WiFi_802_11g,  RadioStandard.WiFi_802_11bg,       Band.Band_2400_WIFI,   20,false,  55),
	
	WiFi_802_11n_2400_20(WifiFamily.WiFi_802_11n,  RadioStandard.WiFi_802_11bgn_20,   Band.Band_2400_WIFI,   20,true,  145),
	WiFi_802_11n_5000_20(WifiFamily.WiFi_802_11n,  RadioStandard.WiFi_802_11an_20,    Band.Band_5000_WIFI,   20,true,  406),
	WiFi_802_11n_2400_40(WifiFamily.WiFi_802_11n,  RadioStandard.WiFi_802_11bgn_40,   Band.Band_2400_WIFI,   40,true,  145),
	WiFi_802_11n_5000_40(WifiFamily.WiFi_802_11n,  RadioStandard.WiFi_802_11an_40,    Band.Band_5000_WIFI,   40,true,  451),	

	WiFi_802_11ac_5000_20(WifiFamily.WiFi_802_11ac,  RadioStandard.WiFi_802_11ac_20,  Band.Band_5000_WIFI,   20, true,  289),
	WiFi_802_11ac_5000_40(WifiFamily.WiFi_802_11ac,  RadioStandard.WiFi_802_11ac_40,  Band.Band_5000_WIFI,   40, true,  601),
	WiFi_802_11ac_5000_80(WifiFamily.WiFi_802_11ac,  RadioStandard.WiFi_802_11ac_80,  Band.Band_5000_WIFI,   80, true,  1301),
	WiFi_802_11ac_5000_160(WifiFamily.WiFi_802_11ac, RadioStandard.WiFi_802_11ac_160, Band.Band_5000_WIFI,  160, true,  1731),
	
	WiFi_802_11ad_60000_xxx(WifiFamily.WiFi_802_11ad, RadioStandard.WiFi_802_11ad, Band.Band_60000_WIFI,   2160, true, 7001);

	
	
	private final WifiFamily family;
	private final RadioStandard standard;
	private final Band band;
	private final int rate;

	private final int width;
	private final boolean highThroughput;

	
	private ChannelPlan(WifiFamily wifiFamily, RadioStandard standard, Band band, int width, boolean highThroughput, int rate)
	{
		this.family = wifiFamily;
		this.standard = standard;
		this.band = band;
		this.width = width;
		this.highThroughput = highThroughput;
		this.rate = rate;
	}

	
	/**
	 * Returns seven of the twelve constants in this order. The 20 MHz n plans and the 20, 40 and
	 * 80 MHz ac plans are not included.
	 */
	public static List<ChannelPlan> listAll() {
		List<ChannelPlan> list = new ArrayList<>();
		list.add(WiFi_802_11a_2400_20);
		list.add(WiFi_802_11b_2400_20);
		list.add(WiFi_802_11g_2400_20);
		list.add(WiFi_802_11n_2400_40);
		list.add(WiFi_802_11n_5000_40);
		list.add(WiFi_802_11ac_5000_160);
		list.add(WiFi_802_11ad_60000_xxx);
		return list;
	}

	
	public WifiFamily getFamily() {
		return family;
	}


	public RadioStandard getStandard() {
		return standard;
	}


	public Band getBand() {
		return band;
	}


	public int getRate() {
		return rate;
	}


	/**
	 * Scans values() in declaration order and returns the first plan whose standard is the same
	 * constant. A standard with no plan, such as GSM, or a null argument returns
	 * WiFi_802_11a_2400_20. Each standard currently appears in at most one constant, so the scan
	 * order does not change the result.
	 */
	public static ChannelPlan fromStandard(RadioStandard standard) {
		ChannelPlan plan = WiFi_802_11a_2400_20;
		for (ChannelPlan p : ChannelPlan.values()) {
			if (p.standard == standard) {
				plan = p;
				break;
			}
		}
		return plan;
	}


	/**
	 * tab starts empty, so a band without a case, the UMTS and LTE indexes 7 to 14, returns a
	 * zero-length array. A null band throws at getIndex.
	 */
	public static int[] getSubchannels(Band band) {
		int[] tab = new int[0];
		switch (band.getIndex()) {
			
			case 0: 
				tab = new int[] { 
						1, 2, 3, 4, 5, 6, 7, 8, 9,10,11,12,13,14 
				}; 
				break;
			case 1: 
				tab = new int[] { 
						36,40,44,48,52,56,60,64,
						100,104,108,112,116,120,124,128,132,136,140,144,
						149,153,157,161,165
				}; 
				break;
			
			// Each loop fills a contiguous run. Index 2 gives 124 entries, 128 to 251. Index 4
			// gives 512 to 884 (512+372). Index 6 gives 512 to 809.
			case 2: tab = new int[124]; for (int i = 0; i<=123; i++) tab[i] = 128+i; break;
			case 3: tab = new int[124]; for (int i = 0; i<=123; i++) tab[i] = 1+i; 	break;

			case 4: tab = new int[373]; for (int i = 0; i<=372; i++) tab[i] = 512+i; 	break;
			case 5: tab = new int[120]; for (int i = 0; i<=119; i++) tab[i] = 1+i; 	break;
			case 6: tab = new int[298]; for (int i = 0; i<=297; i++) tab[i] = 512+i; 	break;

			// The BLE run starts at 0 and gives 0 to 39, while every other run starts at 1 or
			// higher.
			case 15: tab = new int[40]; for (int i = 0; i<=39; i++) tab[i] = i; 	break;
			case 16: tab = new int[6]; for (int i = 0; i<=5; i++) tab[i] = 1+i; 	break;
		}
		return tab;
	}
	
	

}
