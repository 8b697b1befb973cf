/*
 * Names the Wi-Fi families under which ChannelPlan constants are grouped.
 */
package unnamed;

public enum WifiFamily {

	
WiFi_802_11a,
WiFi_802_11b,
WiFi_802_11g,	
WiFi_802_11n,
WiFi_802_11ac,
WiFi_802_11ad;

	
	

}
