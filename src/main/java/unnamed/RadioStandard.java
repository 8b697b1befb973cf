/*
 * Enumerates radio standards with fixed integer indexes, converts indexes back to constants, and
 * lists the bands each standard can use. getBands switches on getIndex, so its case numbers must
 * match the indexes given to the constants. Band.getStandards keeps the inverse table, and the two
 * must be edited together to stay consistent. An index with no case falls back to WiFi_802_11a.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum RadioStandard implements Serializable
{
	
	
	WiFi_802_11a(0),
	WiFi_802_11b(1),
	WiFi_802_11bg(2),	
	WiFi_802_11bgn_20(3),	
	WiFi_802_11bgn_40(4),	
	WiFi_802_11ac_20(5),	
	WiFi_802_11ac_40(6),	
	WiFi_802_11ac_80(7),	
	WiFi_802_11ac_160(8),	
	DECT(9),	
	GSM(10),	
	UMTS(11),	
	LTE_10(12),	
	LTE_5(13),	
	WiFi_802_11an_20(14),	
	WiFi_802_11an_40(15),	
	BLE(16),
	WiFi_802_11ad(17);
	
	
	/**
	 * The values follow declaration order 0 to 17, so LTE_10 is 12 and LTE_5 is 13. fromIndex and
	 * getBands depend on these numbers, not on ordinal().
	 */
	private int index;
	
	private RadioStandard(int index) {
		this.index = index;
	}
	
	public int getIndex() {
		return index;
	}
	
	
	public static RadioStandard fromIndex(int index) {
		// An index outside 0 to 17 returns WiFi_802_11a, which a caller cannot tell apart from a
		// real 0.
		RadioStandard standard = WiFi_802_11a;
		switch (index) {
			case 0: 	standard = WiFi_802_11a;		break;
			case 1: 	standard = WiFi_802_11b;		break;
			case 2: 	standard = WiFi_802_11bg;		break;
			case 3: 	standard = WiFi_802_11bgn_20;	break;
			case 4: 	standard = WiFi_802_11bgn_40;	break;
			case 5: 	standard = WiFi_802_11ac_20;	break;
			case 6: 	standard = WiFi_802_11ac_40;	break;
			case 7: 	standard = WiFi_802_11ac_80;	break;
			case 8: 	standard = WiFi_802_11ac_160;	break;
			case 9: 	standard = DECT;				break;
			case 10: 	standard = GSM;					break;
			case 11: 	standard = UMTS;				break;
			case 12: 	standard = LTE_10;				break;
			case 13: 	standard = LTE_5;				break;
			case 14: 	standard = WiFi_802_11an_20;	break;
			case 15: 	standard = WiFi_802_11an_40;	break;
			case 16: 	standard = BLE;					break;
			case 17: 	standard = WiFi_802_11ad;		break;
		}
		return standard;
	}

	/**
	 * Each call returns a fresh modifiable list, and a null standard throws NullPointerException.
	 * For example, GSM (index 10) yields the four GSM bands in 850, 900, 1800, 1900 order. The 20
	 * and 40 MHz bgn and an standards (indexes 3, 4, 14, 15) each yield both the 2.4 GHz and the 5
	 * GHz Wi-Fi bands.
	 */
	public static ArrayList<Band> getBands(RadioStandard standard) {
		ArrayList<Band> list = new ArrayList<>();
		
		switch (standard.getIndex()) {
			case 0: 	list.add(Band.Band_5000_WIFI);	break;
			case 1: 	list.add(Band.Band_2400_WIFI);	break;
			case 2: 	list.add(Band.Band_2400_WIFI);	break;
			case 3: 
				list.addAll(Arrays.asList(new Band[] {	
						Band.Band_2400_WIFI,
						Band.Band_5000_WIFI
						}));		
				break;
			case 4: 
				list.addAll(Arrays.asList(new Band[] {	
						Band.Band_2400_WIFI,
						Band.Band_5000_WIFI
						}));		
				break;
			case 5: 	list.add(Band.Band_5000_WIFI);	break;
			case 6: 	list.add(Band.Band_5000_WIFI);	break;
			case 7: 	list.add(Band.Band_5000_WIFI);	break;
			case 8: 	list.add(Band.Band_5000_WIFI);	break;
			case 9: 	list.add(Band.Band_1890_DECT);	break;

			case 10:
				list.addAll(Arrays.asList(new Band[] {	
						Band.Band_850_GSM,
						Band.Band_900_GSM,
						Band.Band_1800_GSM,
						Band.Band_1900_GSM
						}));

				break;
				
			case 11: 
				list.addAll(Arrays.asList(new Band[] {	
						Band.Band_850_UMTS,
						Band.Band_900_UMTS,
						Band.Band_1800_UMTS,
						Band.Band_2100_UMTS
						}));	
				break;
				
			case 12: 
				list.addAll(Arrays.asList(new Band[] {	
						Band.Band_700_LTE,
						Band.Band_800_LTE,
						Band.Band_1800_LTE,
						Band.Band_2600_LTE
						}));
				
				break;
				
			case 13: 
				list.addAll(Arrays.asList(new Band[] {	
						Band.Band_700_LTE,
						Band.Band_800_LTE,
						Band.Band_1800_LTE,
						Band.Band_2600_LTE
						}));	
				break;
				
			case 14: 	
				list.addAll(Arrays.asList(new Band[] {	
						Band.Band_2400_WIFI,
						Band.Band_5000_WIFI
						}));				
				break;
				
			case 15: 	
				list.addAll(Arrays.asList(new Band[] {	
						Band.Band_2400_WIFI,
						Band.Band_5000_WIFI
						}));
				break;
				
			case 16: 	list.add(Band.Band_2400_BLE);	break;
			case 17: 	list.add(Band.Band_60000_WIFI);	break;
			
		}
		return list;
	}

	/**
	 * Returns a new modifiable list in declaration order, sized to the number of constants.
	 */
	public static List<RadioStandard> listAll() {
		ArrayList<RadioStandard> m = new ArrayList<RadioStandard>(RadioStandard.values().length);
		Collections.addAll(m, RadioStandard.values());
		return m;
	}
	
}
