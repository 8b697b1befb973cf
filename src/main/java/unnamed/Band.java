/*
 * Enumerates radio bands, each with a fixed integer index, and maps that index to constants,
 * display labels, the radio standards a band carries and its channel numbers. Every static lookup
 * switches on getIndex, so the numbers given to the constants and the case labels must stay in
 * step. RadioStandard.getBands holds the reverse table, from standard to bands. An index with no
 * case falls back to a default instead of failing.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum Band implements Serializable {
	
	Band_2400_WIFI(0),	
	Band_5000_WIFI(1),	
	Band_850_GSM(2),	
	Band_900_GSM(3),
	Band_1800_GSM(4),	
	Band_1890_DECT(5),	
	Band_1900_GSM(6),	
	Band_2100_UMTS(7),	
	Band_850_UMTS(8),	
	Band_900_UMTS(9),	
	Band_1800_UMTS(10),	
	Band_700_LTE(11),	
	Band_1800_LTE(12),	
	Band_800_LTE(13),	
	Band_2600_LTE(14),	
	Band_2400_BLE(15),
	Band_60000_WIFI(16);	
	
	/**
	 * The values match declaration order 0 to 16, but every lookup switches on this field and not
	 * on ordinal(), so reordering constants is harmless only while these numbers stay the same.
	 */
	private int index;
	
	private Band(int index) {
		this.index = index;
	}
	
	public int getIndex() {
		return index;
	}

	public static Band fromIndex(int index) {
		// Any index outside 0 to 16, negatives included, matches no case and returns
		// Band_2400_WIFI, so a caller cannot tell a bad index from a real 0.
		Band band = Band_2400_WIFI;
		switch (index) {
			case 0: 	band = Band_2400_WIFI;		break;
			case 1: 	band = Band_5000_WIFI;		break;
			case 2: 	band = Band_850_GSM;		break;
			case 3: 	band = Band_900_GSM;		break;
			case 4: 	band = Band_1800_GSM;		break;
			case 5: 	band = Band_1890_DECT;		break;
			case 6: 	band = Band_1900_GSM;		break;
			case 7: 	band = Band_2100_UMTS;		break;
			case 8: 	band = Band_850_UMTS;		break;
			case 9: 	band = Band_900_UMTS;		break;
			case 10: 	band = Band_1800_UMTS;		break;
			case 11: 	band = Band_700_LTE;		break;	
			case 12: 	band = Band_1800_LTE;		break;	
			case 13: 	band = Band_800_LTE;		break;	
			case 14: 	band = Band_2600_LTE;		break;	
			case 15: 	band = Band_2400_BLE;		break;	
			case 16: 	band = Band_60000_WIFI;		break;
		}
		return band;
	}
	
	
	/**
	 * Each call builds a fresh modifiable list, and a null band throws NullPointerException at
	 * getIndex. For example, Band_700_LTE (index 11) yields [LTE_5, LTE_10].
	 */
	public static ArrayList<RadioStandard> getStandards(Band band) {
		ArrayList<RadioStandard> list = new ArrayList<>();
		
		switch (band.getIndex()) {
			case 0: 	
				list.addAll(Arrays.asList(new RadioStandard[] {	
						RadioStandard.WiFi_802_11an_20,
						RadioStandard.WiFi_802_11an_40,
						RadioStandard.WiFi_802_11b,
						RadioStandard.WiFi_802_11bg,
						RadioStandard.WiFi_802_11bgn_20,
						RadioStandard.WiFi_802_11bgn_40		
				}));		
				break;
	
			case 1: 	list.addAll(Arrays.asList(new RadioStandard[] {	
							RadioStandard.WiFi_802_11an_20,
							RadioStandard.WiFi_802_11an_40,		
							RadioStandard.WiFi_802_11a,	
							RadioStandard.WiFi_802_11ac_20,		
							RadioStandard.WiFi_802_11ac_40,	
							RadioStandard.WiFi_802_11ac_80,	
							RadioStandard.WiFi_802_11ac_160,	
							RadioStandard.WiFi_802_11bgn_20,		
							RadioStandard.WiFi_802_11bgn_40,		
					}));			
					break;		
			case 2: 	list.add(RadioStandard.GSM);	break;
			case 3: 	list.add(RadioStandard.GSM);	break;
			case 4: 	list.add(RadioStandard.GSM);	break;
			case 5: 	list.add(RadioStandard.DECT);	break;
			case 6: 	list.add(RadioStandard.GSM);	break;
			case 7: 	list.add(RadioStandard.UMTS);	break;
			case 8: 	list.add(RadioStandard.UMTS);	break;
			case 9: 	list.add(RadioStandard.UMTS);	break;
			case 10: 	list.add(RadioStandard.UMTS);	break;
			case 11: 	list.addAll(Arrays.asList(new RadioStandard[] { RadioStandard.LTE_5, RadioStandard.LTE_10 }));	break;	
			case 12: 	list.addAll(Arrays.asList(new RadioStandard[] { RadioStandard.LTE_5, RadioStandard.LTE_10 }));	break;	
			case 13: 	list.addAll(Arrays.asList(new RadioStandard[] { RadioStandard.LTE_5, RadioStandard.LTE_10 }));	break;	
			case 14: 	list.addAll(Arrays.asList(new RadioStandard[] { RadioStandard.LTE_5, RadioStandard.LTE_10 }));	break;	
			case 15: 	list.add(RadioStandard.BLE);	break;	
			case 16: 	list.add(RadioStandard.WiFi_802_11ad);	break;		
		}
		return list;
	}
	

	/**
	 * Only indexes 0, 1 and 16 add entries; every other band returns an empty list.
	 * Band_5000_WIFI, for example, yields 25 channels, 36 through 165.
	 */
	public static ArrayList<Integer> getChannels(Band band) {
		ArrayList<Integer> list = new ArrayList<>();
		
		switch (band.getIndex()) {
			case 0: 	
				list.addAll(Arrays.asList(new Integer[] {	
						1, 2, 3, 4, 5, 6, 7, 8, 9,10,11,12,13,14		
				}));		
				break;
	
			case 1: 	list.addAll(Arrays.asList(new Integer[] {		
							36,40,44,48,52,56,60,
							64,100,104,108,112,116,120,
							124,128,132,136,140,144,
							149,153,157,161,165,		
					}));			
					break;		
			// The cellular, DECT and BLE bands land in these empty cases.
			// ChannelPlan.getSubchannels does return numbers for several of them.
			case 2: 	break;
			case 3: 	break;
			case 4: 	break;
			case 5: 	break;
			case 6: 	break;
			case 7: 	break;
			case 8: 	break;
			case 9: 	break;
			case 10: 	break;
			case 11: 	break;	
			case 12: 	break;	
			case 13: 	break;	
			case 14: 	break;	
			case 15: 	break;	
			case 16: 	list.addAll(Arrays.asList(new Integer[] {		
							1,2,3,4,5,6
					}));		
					break;	
		}
		return list;
	}
	
	/**
	 * The result is a new list in declaration order, so callers may modify it without affecting
	 * the enum.
	 */
	public static List<Band> listAll() {
		ArrayList<Band> m = new ArrayList<Band>(Band.values().length);
		Collections.addAll(m, Band.values());
		return m;
	}
	
	/**
	 * Takes a raw index rather than a Band, so pass band.getIndex(). An unmatched index returns
	 * "2.4 GHz", which differs from the "Wifi 2.4 GHz" given for index 0.
	 */
	public static String getLabel(int index) {
		String label = "2.4 GHz";
		switch (index) {
			case 0: 	label = "Wifi 2.4 GHz"; 	break;
			case 1: 	label = "Wifi 5 GHz"; 		break;
			case 2: 	label = "GSM 850"; 			break;
			case 3: 	label = "GSM 900"; 			break;
			case 4: 	label = "GSM 1800"; 		break;
			case 5: 	label = "DECT 1890"; 		break;
			case 6: 	label = "GSM 1900"; 		break;
			case 7: 	label = "UMTS 2100"; 		break;
			case 8: 	label = "UMTS 850"; 		break;
			case 9: 	label = "UMTS 900"; 		break;
			case 10: 	label = "UMTS 1800"; 		break;
			case 11: 	label = "LTE 700"; 			break;
			case 12: 	label = "LTE 1800"; 		break;
			case 13: 	label = "LTE 800"; 			break;
			case 14:	label = "LTE 2600"; 		break;
			case 15: 	label = "BLE 2400"; 		break;
			case 16: 	label = "Wifi 60 GHz"; 		break;
		}
		return label;
	}

	
}
