/*
 * Builds lists of labelled choices for spinner adapters: device templates with preset PlanDevice
 * profiles, radio bands, radio standards, channel numbers, wall and slab materials, and wall
 * types. Every label is read from Android string resources through the given Context, and every
 * method returns a new ArrayList that the caller may change freely. Band and standard lists can be
 * narrowed: getBandsForFilter keeps the bands that ChannelPlan ties to a WifiFamily, and
 * getTechnologiesForBand picks standards for one Band. getBandsForTemplate maps a template's
 * display label, as produced by getDefaultDevices, back to bands by comparing text, so both must
 * read the same resources in the same locale. Apart from the static appStoreUrl field, no state
 * outlives a call.
 */
package unnamed;

import android.content.Context;

import com.zentevia.mywifiplanner.pro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TemplateCatalog
{
    /**
     * Public, static and not final, so any class in the app can read or reassign this one shared
     * value.
     */
    public static String appStoreUrl = "market://details?id=com.example.app";

    /**
     * Returns 26 label and profile pairs, in the order a spinner lists them, with the generic
     * default device first. Each call builds new PlanDevice objects, so a caller can change one
     * profile without touching those handed out by earlier calls. The labels are the same
     * localized strings that getBandsForTemplate compares against, so renaming a string resource
     * changes both sides together.
     */
    public static List<ModelSpinnerAdapter.ModelItem> getDefaultDevices(Context ctx) {
        List<ModelSpinnerAdapter.ModelItem> result = new ArrayList<>();

        // Every profile starts from this same constructor call; only this first entry passes 1.2
        // as the third number, every later one passes 1.5. Each setter returns the PlanDevice so
        // the calls chain, and a property whose setter is left out stays as the constructor set
        // it.
        PlanDevice deviceProfile = new PlanDevice("", 0d, 0d, 1.2d, null)
                .setAntenna("UNKNOWN_Dipole_2400_2500_2.17.a2D")
                .setBand(Band.Band_2400_WIFI)
                .setEirp(20d)
                .setDrawableId(R.drawable.default_device)
                ;
        // getBandsForTemplate has no branch for the R.string.default_device label, so for this
        // entry that method falls back to all three bands.
        result.add(new ModelSpinnerAdapter.ModelItem(
                ctx.getString(R.string.default_device), deviceProfile
        ));

        deviceProfile = new PlanDevice("", 0d, 0d, 1.5d, null)
                .setAntenna("UNKNOWN_Dipole_2400_2500_2.17.a2D")
                .setBand(Band.Band_2400_WIFI)
                .setEirp(20d)
                .setDrawableId(R.drawable.device_livebox4)
        ;
        result.add(new ModelSpinnerAdapter.ModelItem(
                ctx.getString(R.string.template_livebox_v3), deviceProfile
        ));

        // First entry to set a standard: 802.11b, which getTechnologiesForBand offers under the
        // 2.4 GHz band set here; it makes no setEirp call.
        deviceProfile = new PlanDevice("", 0d, 0d, 1.5d, null)
                .setAntenna("UNKNOWN_Dipole_2400_2500_2.17.a2D")
                .setBand(Band.Band_2400_WIFI)
                .setStandard(RadioStandard.WiFi_802_11b)
                .setDrawableId(R.drawable.freebox_revolution);
        result.add(new ModelSpinnerAdapter.ModelItem(
                ctx.getString(R.string.template_freebox_revolution), deviceProfile
        ));

        // Each setBand call may replace the band set by the previous one rather than add to it.
        // This depends on how PlanDevice implements it, so the order of the two calls may
        // matter.
        deviceProfile = new PlanDevice("", 0d, 0d, 1.5d, null)
                .setAntenna("UNKNOWN_Dipole_2400_2500_2.17.a2D")
                .setBand(Band.Band_2400_WIFI)
                .setBand(Band.Band_5000_WIFI)
                .setDrawableId(R.drawable.bbox);
        result.add(new ModelSpinnerAdapter.ModelItem(
                ctx.getString(R.string.template_bbox), deviceProfile
        ));

        deviceProfile = new PlanDevice("", 0d, 0d, 1.5d, null)
                .setAntenna("UNKNOWN_Dipole_2400_2500_2.17.a2D")
                .setBand(Band.Band_2400_WIFI)
                .setBand(Band.Band_5000_WIFI)
                .setDrawableId(R.drawable.redbox_fibre);
        result.add(new ModelSpinnerAdapter.ModelItem(
                ctx.getString(R.string.template_redbox_fibre), deviceProfile
        ));

        deviceProfile = new PlanDevice("", 0d, 0d, 1.5d, null)
                .setAntenna("UNKNOWN_Dipole_2400_2500_2.17.a2D")
                .setBand(Band.Band_2400_WIFI)
                .setBand(Band.Band_5000_WIFI)
                .setDrawableId(R.drawable.sfr_box_thd);
        result.add(new ModelSpinnerAdapter.ModelItem(
                ctx.getString(R.string.template_sfr_box_thd), deviceProfile
        ));

        deviceProfile = new PlanDevice("", 0d, 0d, 1.5d, null)
                .setAntenna("UNKNOWN_Dipole_2400_2500_2.17.a2D")
                .setBand(Band.Band_2400_WIFI)
                .setDrawableId(R.drawable.freebox_delta);
        result.add(new ModelSpinnerAdapter.ModelItem(
                ctx.getString(R.string.template_freebox_delta), deviceProfile
        ));

        // Shares its drawable with the second entry but, unlike it, sets both bands;
        // getBandsForTemplate matches this, giving this label 2.4 and 5 GHz and the second label
        // only 2.4 GHz.
        deviceProfile = new PlanDevice("", 0d, 0d, 1.5d, null)
                .setAntenna("UNKNOWN_Dipole_2400_2500_2.17.a2D")
                .setBand(Band.Band_2400_WIFI)
                .setBand(Band.Band_5000_WIFI)
                .setEirp(20d)
                .setDrawableId(R.drawable.device_livebox4);
        result.add(new ModelSpinnerAdapter.ModelItem(
                ctx.getString(R.string.template_livebox_v4), deviceProfile
        ));

        deviceProfile = new PlanDevice("", 0d, 0d, 1.5d, null)
                .setAntenna("UNKNOWN_Dipole_2400_2500_2.17.a2D")
                .setBand(Band.Band_2400_WIFI)
                .setDrawableId(R.drawable.bbox_4k);
        result.add(new ModelSpinnerAdapter.ModelItem(
                ctx.getString(R.string.template_bbox_4k), deviceProfile
        ));

        deviceProfile = new PlanDevice("", 0d, 0d, 1.5d, null)
                .setAntenna("UNKNOWN_Dipole_2400_2500_2.17.a2D")
                .setBand(Band.Band_2400_WIFI)
                .setBand(Band.Band_5000_WIFI)
                .setDrawableId(R.drawable.repeater_wifi_bouygues);
        result.add(new ModelSpinnerAdapter.ModelItem(
                ctx.getString(R.string.template_repeater_wifi_bouygues), deviceProfile
        ));

        deviceProfile = new PlanDevice("", 0d, 0d, 1.5d, null)
                .setAntenna("UNKNOWN_Dipole_2400_2500_2.17.a2D")
                .setBand(Band.Band_2400_WIFI)
                .setBand(Band.Band_5000_WIFI)
                .setDrawableId(R.drawable.redbox_thd);
        result.add(new ModelSpinnerAdapter.ModelItem(
                ctx.getString(R.string.template_redbox_thd), deviceProfile
        ));

        deviceProfile = new PlanDevice("", 0d, 0d, 1.5d, null)
                .setAntenna("UNKNOWN_Dipole_2400_2500_2.17.a2D")
                .setBand(Band.Band_2400_WIFI)
                .setDrawableId(R.drawable.redbox_adsl);
        result.add(new ModelSpinnerAdapter.ModelItem(
                ctx.getString(R.string.template_redbox_adsl), deviceProfile
        ));

        // This entry and the later 802.11a entry that also sets only 5 GHz are the only two that
        // skip the 2.4 GHz call; getBandsForTemplate likewise offers those two labels 5 GHz alone.
        deviceProfile = new PlanDevice("", 0d, 0d, 1.5d, null)
                .setAntenna("UNKNOWN_Dipole_2400_2500_2.17.a2D")
                .setBand(Band.Band_5000_WIFI)
                .setDrawableId(R.drawable.sfr_box_fibre);
        result.add(new ModelSpinnerAdapter.ModelItem(
                ctx.getString(R.string.template_sfr_box_fibre), deviceProfile
        ));

        deviceProfile = new PlanDevice("", 0d, 0d, 1.5d, null)
                .setAntenna("UNKNOWN_Dipole_2400_2500_2.17.a2D")
                .setBand(Band.Band_2400_WIFI)
                .setBand(Band.Band_5000_WIFI)
                .setDrawableId(R.drawable.coriolis_box);
        result.add(new ModelSpinnerAdapter.ModelItem(
                ctx.getString(R.string.template_coriolis_box), deviceProfile
        ));

        // One of five profiles with an EIRP of 20, counting the default device; all others make no
        // setEirp call.
        deviceProfile = new PlanDevice("", 0d, 0d, 1.5d, null)
                .setAntenna("UNKNOWN_Dipole_2400_2500_2.17.a2D")
                .setBand(Band.Band_2400_WIFI)
                .setEirp(20d)
                .setDrawableId(R.drawable.device_extender);
        result.add(new ModelSpinnerAdapter.ModelItem(
            ctx.getString(R.string.template_extender),
            deviceProfile
        ));

        // Its label is in neither chain of getBandsForTemplate, so that method returns all three
        // bands for it, 60 GHz included, whatever the two setBand calls here hold.
        deviceProfile = new PlanDevice("", 0d, 0d, 1.5d, null)
                .setAntenna("UNKNOWN_Dipole_2400_2500_2.17.a2D")
                .setBand(Band.Band_2400_WIFI)
                .setBand(Band.Band_5000_WIFI)
                .setEirp(20d)
                .setDrawableId(R.drawable.tp_link_re200);
        result.add(new ModelSpinnerAdapter.ModelItem(
                ctx.getString(R.string.template_tp_link_re200),
                deviceProfile
        ));

        // Six of the later entries set 802.11a, a standard that getTechnologiesForBand lists under
        // 5 GHz and under no other single band.
        deviceProfile = new PlanDevice("", 0d, 0d, 1.5d, null)
                .setAntenna("UNKNOWN_Dipole_2400_2500_2.17.a2D")
                .setBand(Band.Band_2400_WIFI)
                .setBand(Band.Band_5000_WIFI)
                .setStandard(RadioStandard.WiFi_802_11a)
                .setDrawableId(R.drawable.netgear_ex7300);
        result.add(new ModelSpinnerAdapter.ModelItem(
                ctx.getString(R.string.template_netgear_EX7300),
                deviceProfile
        ));

        deviceProfile = new PlanDevice("", 0d, 0d, 1.5d, null)
                .setAntenna("UNKNOWN_Dipole_2400_2500_2.17.a2D")
                .setBand(Band.Band_5000_WIFI)
                .setStandard(RadioStandard.WiFi_802_11a)
                .setDrawableId(R.drawable.devolo_gigagate);
        result.add(new ModelSpinnerAdapter.ModelItem(
                ctx.getString(R.string.template_devolo_gigagate),
                deviceProfile
        ));

        // Here 5 GHz is set before 2.4 GHz, the reverse of the earlier two-band entries; three of
        // the entries after it do the same, so if setBand keeps only the last call, these four
        // profiles end on 2.4 GHz while the others end on 5 GHz.
        deviceProfile = new PlanDevice("", 0d, 0d, 1.5d, null)
                .setAntenna("UNKNOWN_Dipole_2400_2500_2.17.a2D")
                .setBand(Band.Band_5000_WIFI)
                .setBand(Band.Band_2400_WIFI)
                .setStandard(RadioStandard.WiFi_802_11a)
                .setDrawableId(R.drawable.netgear_orbi);
        result.add(new ModelSpinnerAdapter.ModelItem(
                ctx.getString(R.string.template_netgear_orbi),
                deviceProfile
        ));

        deviceProfile = new PlanDevice("", 0d, 0d, 1.5d, null)
                .setAntenna("UNKNOWN_Dipole_2400_2500_2.17.a2D")
                .setBand(Band.Band_2400_WIFI)
                .setBand(Band.Band_5000_WIFI)
                .setStandard(RadioStandard.WiFi_802_11a)
                .setDrawableId(R.drawable.netgear_ex6130);
        result.add(new ModelSpinnerAdapter.ModelItem(
                ctx.getString(R.string.template_netgear_ex6130),
                deviceProfile
        ));

        deviceProfile = new PlanDevice("", 0d, 0d, 1.5d, null)
                .setAntenna("UNKNOWN_Dipole_2400_2500_2.17.a2D")
                .setBand(Band.Band_5000_WIFI)
                .setBand(Band.Band_2400_WIFI)
                .setDrawableId(R.drawable.netgear_ex6150);
        result.add(new ModelSpinnerAdapter.ModelItem(
                ctx.getString(R.string.template_netgear_ex6150),
                deviceProfile
        ));

        deviceProfile = new PlanDevice("", 0d, 0d, 1.5d, null)
                .setAntenna("UNKNOWN_Dipole_2400_2500_2.17.a2D")
                .setBand(Band.Band_5000_WIFI)
                .setBand(Band.Band_2400_WIFI)
                .setStandard(RadioStandard.WiFi_802_11a)
                .setDrawableId(R.drawable.tp_link_deco_m5);
        result.add(new ModelSpinnerAdapter.ModelItem(
                ctx.getString(R.string.template_tp_link_deco_m5),
                deviceProfile
        ));

        deviceProfile = new PlanDevice("", 0d, 0d, 1.5d, null)
                .setAntenna("UNKNOWN_Dipole_2400_2500_2.17.a2D")
                .setBand(Band.Band_5000_WIFI)
                .setBand(Band.Band_2400_WIFI)
                .setStandard(RadioStandard.WiFi_802_11a)
                .setDrawableId(R.drawable.linksys_velop);
        result.add(new ModelSpinnerAdapter.ModelItem(
                ctx.getString(R.string.template_linksys_velop),
                deviceProfile
        ));

        // The last three entries set only 2.4 GHz, with no standard or EIRP, and
        // getBandsForTemplate places their labels in its 2.4 GHz chain only.
        deviceProfile = new PlanDevice("", 0d, 0d, 1.5d, null)
                .setAntenna("UNKNOWN_Dipole_2400_2500_2.17.a2D")
                .setBand(Band.Band_2400_WIFI)
                .setDrawableId(R.drawable.tp_link_tl_wa850re);
        result.add(new ModelSpinnerAdapter.ModelItem(
                ctx.getString(R.string.template_tp_link_tl_wa850re),
                deviceProfile
        ));

        deviceProfile = new PlanDevice("", 0d, 0d, 1.5d, null)
                .setAntenna("UNKNOWN_Dipole_2400_2500_2.17.a2D")
                .setBand(Band.Band_2400_WIFI)
                .setDrawableId(R.drawable.netgear_wn3000rp);
        result.add(new ModelSpinnerAdapter.ModelItem(
                ctx.getString(R.string.template_netgear_wn3000rp),
                deviceProfile
        ));

        deviceProfile = new PlanDevice("", 0d, 0d, 1.5d, null)
                .setAntenna("UNKNOWN_Dipole_2400_2500_2.17.a2D")
                .setBand(Band.Band_2400_WIFI)
                .setDrawableId(R.drawable.devolo_wifi_repeater);
        result.add(new ModelSpinnerAdapter.ModelItem(
                ctx.getString(R.string.template_devolo_wifi_repeater),
                deviceProfile
        ));


        // A template added above also needs its label added to the chains in getBandsForTemplate,
        // or that method gives it the three-band fallback.
        return result;
    }

    /**
     * Null category skips the filter, so the result is always the 2.4, 5 and 60 GHz items in that
     * order.
     */
    public static List<ItemSpinnerAdapter.Item> getAllBands(Context ctx) {
        return getBandsForFilter(ctx, null);
    }

    /**
     * Returns the bands in fixed order: 2.4, 5 and 60 GHz. With a category, only bands that some
     * ChannelPlan pairs with that family are kept. The contains check stops duplicates when
     * several mappings share a band. A category with no mappings yields an empty list, not the
     * full one.
     */
    public static List<ItemSpinnerAdapter.Item> getBandsForFilter(Context ctx, WifiFamily category) {
        List<ItemSpinnerAdapter.Item> options = new ArrayList<>();

        // The three items are built before any filtering so the loop below can reuse these exact
        // objects in the filtered list.
        options.add(new ItemSpinnerAdapter.Item(
                Band.Band_2400_WIFI,
                ctx.getString(R.string.band_2400_WIFI)
        ));
        options.add(new ItemSpinnerAdapter.Item(
                Band.Band_5000_WIFI,
                ctx.getString(R.string.band_5000_WIFI)
        ));
        options.add(new ItemSpinnerAdapter.Item(
                Band.Band_60000_WIFI,
                ctx.getString(R.string.band_60000_WIFI)
        ));
        
        if (category != null) {
        	List<ItemSpinnerAdapter.Item> list = new ArrayList<>();
        	ChannelPlan[] plans = ChannelPlan.values();
	        // With a category, output order follows ChannelPlan declaration order, one item per
	        // band at the first matching plan, so it can differ from the order above; if the
	        // family's first plan is on 5 GHz and a later one on 2.4 GHz, the result is [5, 2.4].
	        for (ChannelPlan plan : plans) {
	            // Calling equals on category, which is non-null here, means a plan whose getFamily
	            // returns null simply fails the test.
	            if (category.equals(plan.getFamily())) {
	                for (ItemSpinnerAdapter.Item option : options) {
	                    // The contains check works even if Item uses plain identity equality,
	                    // because the same option objects are reused for every plan; a plan whose
	                    // band is none of the three adds nothing.
	                    if (option.getValue().equals(plan.getBand()) && !list.contains(option)) {
	                    	list.add(option);
	                    }
	                }
	            }
	        }
	        // The unfiltered list is dropped, so the caller gets only the matches.
	        options = list;
        }

        return options;
    }

    /**
     * Maps a template label to bands by exact, case-sensitive comparison with the current locale's
     * strings, not by reading the PlanDevice profiles, so a band change in getDefaultDevices has
     * to be repeated here by hand. templateName must not be null, because equals is called on it.
     * The two chains hold 22 and 17 labels and stop at the first match.
     */
    public static List<ItemSpinnerAdapter.Item> getBandsForTemplate(Context ctx, String templateName) {
        List<ItemSpinnerAdapter.Item> options = new ArrayList<>();

        // A label found here gets the 2.4 GHz item, always placed first in the result.
        if (templateName.equals(ctx.getString(R.string.template_livebox_v3))
                || templateName.equals(ctx.getString(R.string.template_livebox_v4))
                || templateName.equals(ctx.getString(R.string.template_freebox_revolution))
                || templateName.equals(ctx.getString(R.string.template_freebox_delta))
                || templateName.equals(ctx.getString(R.string.template_bbox_4k))
                || templateName.equals(ctx.getString(R.string.template_bbox))
                || templateName.equals(ctx.getString(R.string.template_repeater_wifi_bouygues))
                || templateName.equals(ctx.getString(R.string.template_redbox_fibre))
                || templateName.equals(ctx.getString(R.string.template_redbox_thd))
                || templateName.equals(ctx.getString(R.string.template_redbox_adsl))
                || templateName.equals(ctx.getString(R.string.template_sfr_box_thd))
                || templateName.equals(ctx.getString(R.string.template_coriolis_box))
                || templateName.equals(ctx.getString(R.string.template_extender))
                || templateName.equals(ctx.getString(R.string.template_netgear_EX7300))
                || templateName.equals(ctx.getString(R.string.template_netgear_orbi))
                || templateName.equals(ctx.getString(R.string.template_netgear_ex6130))
                || templateName.equals(ctx.getString(R.string.template_netgear_ex6150))
                || templateName.equals(ctx.getString(R.string.template_tp_link_deco_m5))
                || templateName.equals(ctx.getString(R.string.template_linksys_velop))
                || templateName.equals(ctx.getString(R.string.template_tp_link_tl_wa850re))
                || templateName.equals(ctx.getString(R.string.template_netgear_wn3000rp))
                || templateName.equals(ctx.getString(R.string.template_devolo_wifi_repeater))
        ) {
            options.add(new ItemSpinnerAdapter.Item(
                    Band.Band_2400_WIFI,
                    ctx.getString(R.string.band_2400_WIFI)
            ));
        }

        // Checked separately from the first chain: a label in both gets [2.4, 5], and a label only
        // here, such as the two templates with a single 5 GHz setBand, gets [5].
        if (templateName.equals(ctx.getString(R.string.template_livebox_v4))
                || templateName.equals(ctx.getString(R.string.template_bbox))
                || templateName.equals(ctx.getString(R.string.template_repeater_wifi_bouygues))
                || templateName.equals(ctx.getString(R.string.template_redbox_fibre))
                || templateName.equals(ctx.getString(R.string.template_redbox_thd))
                || templateName.equals(ctx.getString(R.string.template_redbox_adsl))
                || templateName.equals(ctx.getString(R.string.template_sfr_box_thd))
                || templateName.equals(ctx.getString(R.string.template_sfr_box_fibre))
                || templateName.equals(ctx.getString(R.string.template_coriolis_box))
                || templateName.equals(ctx.getString(R.string.template_extender))
                || templateName.equals(ctx.getString(R.string.template_netgear_EX7300))
                || templateName.equals(ctx.getString(R.string.template_devolo_gigagate))
                || templateName.equals(ctx.getString(R.string.template_netgear_orbi))
                || templateName.equals(ctx.getString(R.string.template_netgear_ex6130))
                || templateName.equals(ctx.getString(R.string.template_netgear_ex6150))
                || templateName.equals(ctx.getString(R.string.template_tp_link_deco_m5))
                || templateName.equals(ctx.getString(R.string.template_linksys_velop))
        ) {
            options.add(new ItemSpinnerAdapter.Item(
                    Band.Band_5000_WIFI,
                    ctx.getString(R.string.band_5000_WIFI)
            ));
        }

        // Reached when the label matched neither chain, for example the default-device label or
        // any text not taken from these resources; all three bands are offered, and this is the
        // only path here that yields 60 GHz.
        if (options.size() == 0) {
	        options.add(new ItemSpinnerAdapter.Item(
	                Band.Band_2400_WIFI,
	                ctx.getString(R.string.band_2400_WIFI)
	        ));
	        options.add(new ItemSpinnerAdapter.Item(
	                Band.Band_5000_WIFI,
	                ctx.getString(R.string.band_5000_WIFI)
	        ));
	        options.add(new ItemSpinnerAdapter.Item(
	                Band.Band_60000_WIFI,
	                ctx.getString(R.string.band_60000_WIFI)
	        ));
        }

        // Never empty: either a chain matched or the fallback added three items.
        return options;
    }

    /**
     * Passing null takes the unfiltered branch of getTechnologiesForBand, giving all six
     * standards.
     */
    public static List<TechnoSpinnerAdapter.TechnoItem> getAllTechnologies(Context ctx) {
        return getTechnologiesForBand(ctx, null);
    }
    
    /**
     * A null band yields all six standards; a non-null band yields its own subset. The null test
     * must come first, since switching on a null enum throws NullPointerException.
     */
    public static List<TechnoSpinnerAdapter.TechnoItem> getTechnologiesForBand(Context ctx, Band band) {
        List<TechnoSpinnerAdapter.TechnoItem> options = new ArrayList<>();
        
        if (band != null)
        {
	        // Prepare lists of technologys for each bands
	        switch (band) {
		        case Band_2400_WIFI:
		            options.add(new TechnoSpinnerAdapter.TechnoItem(
		                RadioStandard.WiFi_802_11b,
		                ctx.getString(R.string.technology_WiFi_802_11b)
		            ));
		            options.add(new TechnoSpinnerAdapter.TechnoItem(
		                RadioStandard.WiFi_802_11bg,
		                ctx.getString(R.string.technology_WiFi_802_11bg)
		            ));
		            options.add(new TechnoSpinnerAdapter.TechnoItem(
		                RadioStandard.WiFi_802_11bgn_20,
		                ctx.getString(R.string.technology_WiFi_802_11bgn_20)
		            ));
		            break;
		        // 5 GHz also lists the bgn_20 item, so that standard is offered under both 2.4 and
		        // 5 GHz.
		        case Band_5000_WIFI:
		            options.add(new TechnoSpinnerAdapter.TechnoItem(
		                RadioStandard.WiFi_802_11a,
		                ctx.getString(R.string.technology_WiFi_802_11a)
		            ));
		            options.add(new TechnoSpinnerAdapter.TechnoItem(
		                RadioStandard.WiFi_802_11ac_40,
		                ctx.getString(R.string.technology_WiFi_802_11ac_20)
		            ));
		            options.add(new TechnoSpinnerAdapter.TechnoItem(
		                RadioStandard.WiFi_802_11bgn_20,
		                ctx.getString(R.string.technology_WiFi_802_11bgn_20)
		            ));
		            break;
		        // 60 GHz maps to the single 802.11ad standard, so its list has one item.
		        case Band_60000_WIFI:
		            options.add(new TechnoSpinnerAdapter.TechnoItem(
		                    RadioStandard.WiFi_802_11ad,
		                    ctx.getString(R.string.technology_WiFi_802_11ad)
		            ));
		            break;
		        // Any other Band constant gets all six standards, the same items in the same order
		        // as the null-band branch.
		        default:
		            options.add(new TechnoSpinnerAdapter.TechnoItem(
		                RadioStandard.WiFi_802_11a,
		                ctx.getString(R.string.technology_WiFi_802_11a)
		            ));
		            options.add(new TechnoSpinnerAdapter.TechnoItem(
		                RadioStandard.WiFi_802_11b,
		                ctx.getString(R.string.technology_WiFi_802_11b)
		            ));
		            options.add(new TechnoSpinnerAdapter.TechnoItem(
		                RadioStandard.WiFi_802_11bg,
		                ctx.getString(R.string.technology_WiFi_802_11bg)
		            ));
		            options.add(new TechnoSpinnerAdapter.TechnoItem(
		                RadioStandard.WiFi_802_11bgn_20,
		                ctx.getString(R.string.technology_WiFi_802_11bgn_20)
		            ));
		            options.add(new TechnoSpinnerAdapter.TechnoItem(
		                RadioStandard.WiFi_802_11ac_40,
		                ctx.getString(R.string.technology_WiFi_802_11ac_20)
		            ));
		            options.add(new TechnoSpinnerAdapter.TechnoItem(
		                RadioStandard.WiFi_802_11ad,
		                ctx.getString(R.string.technology_WiFi_802_11ad)
		            ));
		        }
	        
		        new ArrayList<TechnoSpinnerAdapter.TechnoItem>();
		        
		        ChannelPlan[] plans = ChannelPlan.values();
		        for (ChannelPlan plan : plans) {
		            if (band.equals(plan.getBand())) {
		                for (TechnoSpinnerAdapter.TechnoItem option : options) {
		                }
		            }
		        }
        }
        else
        {
        	// Same six standards as the default case above; the two lists have to be kept in step
        	// by hand.
        	options.add(new TechnoSpinnerAdapter.TechnoItem(
                RadioStandard.WiFi_802_11a,
                ctx.getString(R.string.technology_WiFi_802_11a)
            ));
            options.add(new TechnoSpinnerAdapter.TechnoItem(
                RadioStandard.WiFi_802_11b,
                ctx.getString(R.string.technology_WiFi_802_11b)
            ));
            options.add(new TechnoSpinnerAdapter.TechnoItem(
                RadioStandard.WiFi_802_11bg,
                ctx.getString(R.string.technology_WiFi_802_11bg)
            ));
            options.add(new TechnoSpinnerAdapter.TechnoItem(
                RadioStandard.WiFi_802_11bgn_20,
                ctx.getString(R.string.technology_WiFi_802_11bgn_20)
            ));
            options.add(new TechnoSpinnerAdapter.TechnoItem(
                RadioStandard.WiFi_802_11ac_40,
                ctx.getString(R.string.technology_WiFi_802_11ac_20)
            ));
            options.add(new TechnoSpinnerAdapter.TechnoItem(
                    RadioStandard.WiFi_802_11ad,
                    ctx.getString(R.string.technology_WiFi_802_11ad)
            ));
        }
        
        // Never empty: every branch adds at least one item.
        return options;
    }

    /**
     * Delegates with null; getChannelsForTechnology returns the same fourteen channels for any
     * argument.
     */
    public static List<Integer> getAllChannels(Context ctx) {
    	return getChannelsForTechnology(ctx, null);
    }
    
    /**
     * Returns channel numbers 1 through 14 for any technology, null included, as a new list.
     */
    public static List<Integer> getChannelsForTechnology(Context ctx, RadioStandard technology) {
        List<Integer> options = new ArrayList<>();

        // Arrays.asList gives a fixed-size view of the boxed numbers; copying it with addAll into
        // the ArrayList lets the caller add or remove entries.
        options.addAll(Arrays.asList(
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14
        ));

        return options;
    }

    /**
     * Ten materials in a fixed order; it includes the concrete slab but not the wooden slab, which
     * only getSlabMaterials offers.
     */
    public static List<MaterialSpinnerAdapter.MaterialItem> getWallMaterials(Context ctx) {

        List<MaterialSpinnerAdapter.MaterialItem> options = new ArrayList<>();

        options.add(new MaterialSpinnerAdapter.MaterialItem(
                Material.GLASS_WINDOW,
                ctx.getString(R.string.material_type_glass)
        ));
        options.add(new MaterialSpinnerAdapter.MaterialItem(
                Material.WOODEN_DOOR,
                ctx.getString(R.string.material_type_wood)
        ));
        options.add(new MaterialSpinnerAdapter.MaterialItem(
                Material.BRICK_WALL_105,
                ctx.getString(R.string.material_type_brick_105)
        ));
        options.add(new MaterialSpinnerAdapter.MaterialItem(
                Material.BRICK_WALL_220,
                ctx.getString(R.string.material_type_brick_220)
        ));
        options.add(new MaterialSpinnerAdapter.MaterialItem(
                Material.PLASTER_BA13,
                ctx.getString(R.string.material_type_plaster_ba13)
        ));
        options.add(new MaterialSpinnerAdapter.MaterialItem(
                Material.PLASTER,
                ctx.getString(R.string.material_type_plaster)
        ));
        options.add(new MaterialSpinnerAdapter.MaterialItem(
                Material.CONCRETE_150,
                ctx.getString(R.string.material_type_concrete_150)
        ));
        options.add(new MaterialSpinnerAdapter.MaterialItem(
                Material.CONCRETE_200,
                ctx.getString(R.string.material_type_concrete_200)
        ));
        options.add(new MaterialSpinnerAdapter.MaterialItem(
                Material.REINFORCED_CONCRETE,
                ctx.getString(R.string.material_type_reinforced_concrete)
        ));
        options.add(new MaterialSpinnerAdapter.MaterialItem(
                Material.CONCRETE_SLAB,
                ctx.getString(R.string.material_type_concrete_slab)
        ));

        return options;
    }

    /**
     * Only the two slab materials; the concrete slab also appears in the wall lists, the wooden
     * slab only here.
     */
    public static List<MaterialSpinnerAdapter.MaterialItem> getSlabMaterials(Context ctx) {

        List<MaterialSpinnerAdapter.MaterialItem> options = new ArrayList<>();

        options.add(new MaterialSpinnerAdapter.MaterialItem(
                Material.CONCRETE_SLAB,
                ctx.getString(R.string.material_type_concrete_slab)
        ));

        options.add(new MaterialSpinnerAdapter.MaterialItem(
                Material.WOODEN_SLAB,
                ctx.getString(R.string.material_type_wooden_slab)
        ));

        return options;
    }

    /**
     * wallType must not be null, because switching on a null enum throws NullPointerException. A
     * door gets only wood, a window only glass and a wall seven brick, plaster and concrete
     * choices; any other WallType gets the same ten items as getWallMaterials, in the same order.
     */
    public static List<MaterialSpinnerAdapter.MaterialItem> getMaterialsForWallType(Context ctx, WallType wallType) {

        List<MaterialSpinnerAdapter.MaterialItem> options = new ArrayList<>();

        switch (wallType) {
            case DOOR:

                options.add(new MaterialSpinnerAdapter.MaterialItem(
                        Material.WOODEN_DOOR,
                        ctx.getString(R.string.material_type_wood)
                ));

                break;

            case WINDOW:

                options.add(new MaterialSpinnerAdapter.MaterialItem(
                        Material.GLASS_WINDOW,
                        ctx.getString(R.string.material_type_glass)
                ));

                break;

            // No glass, wood or slab here: CONCRETE_SLAB is left out for walls but kept in the
            // default branch.
            case WALL:

                options.add(new MaterialSpinnerAdapter.MaterialItem(
                        Material.BRICK_WALL_105,
                        ctx.getString(R.string.material_type_brick_105)
                ));
                options.add(new MaterialSpinnerAdapter.MaterialItem(
                        Material.BRICK_WALL_220,
                        ctx.getString(R.string.material_type_brick_220)
                ));
                options.add(new MaterialSpinnerAdapter.MaterialItem(
                        Material.PLASTER_BA13,
                        ctx.getString(R.string.material_type_plaster_ba13)
                ));
                options.add(new MaterialSpinnerAdapter.MaterialItem(
                        Material.PLASTER,
                        ctx.getString(R.string.material_type_plaster)
                ));
                options.add(new MaterialSpinnerAdapter.MaterialItem(
                        Material.CONCRETE_150,
                        ctx.getString(R.string.material_type_concrete_150)
                ));
                options.add(new MaterialSpinnerAdapter.MaterialItem(
                        Material.CONCRETE_200,
                        ctx.getString(R.string.material_type_concrete_200)
                ));
                options.add(new MaterialSpinnerAdapter.MaterialItem(
                        Material.REINFORCED_CONCRETE,
                        ctx.getString(R.string.material_type_reinforced_concrete)
                ));

                break;

            // Matches getWallMaterials item for item, so a change to one list has to be made in
            // both.
            default:

                options.add(new MaterialSpinnerAdapter.MaterialItem(
                        Material.GLASS_WINDOW,
                        ctx.getString(R.string.material_type_glass)
                ));
                options.add(new MaterialSpinnerAdapter.MaterialItem(
                        Material.WOODEN_DOOR,
                        ctx.getString(R.string.material_type_wood)
                ));
                options.add(new MaterialSpinnerAdapter.MaterialItem(
                        Material.BRICK_WALL_105,
                        ctx.getString(R.string.material_type_brick_105)
                ));
                options.add(new MaterialSpinnerAdapter.MaterialItem(
                        Material.BRICK_WALL_220,
                        ctx.getString(R.string.material_type_brick_220)
                ));
                options.add(new MaterialSpinnerAdapter.MaterialItem(
                        Material.PLASTER_BA13,
                        ctx.getString(R.string.material_type_plaster_ba13)
                ));
                options.add(new MaterialSpinnerAdapter.MaterialItem(
                        Material.PLASTER,
                        ctx.getString(R.string.material_type_plaster)
                ));
                options.add(new MaterialSpinnerAdapter.MaterialItem(
                        Material.CONCRETE_150,
                        ctx.getString(R.string.material_type_concrete_150)
                ));
                options.add(new MaterialSpinnerAdapter.MaterialItem(
                        Material.CONCRETE_200,
                        ctx.getString(R.string.material_type_concrete_200)
                ));
                options.add(new MaterialSpinnerAdapter.MaterialItem(
                        Material.REINFORCED_CONCRETE,
                        ctx.getString(R.string.material_type_reinforced_concrete)
                ));
                options.add(new MaterialSpinnerAdapter.MaterialItem(
                        Material.CONCRETE_SLAB,
                        ctx.getString(R.string.material_type_concrete_slab)
                ));

                break;

        }

        // Never empty for a non-null wallType, since every branch adds at least one item.
        return options;
    }

    /**
     * Three types with WALL first; each has its own case in getMaterialsForWallType, so each gets
     * a material list that is not the default.
     */
    public static List<WallTypeSpinnerAdapter.WallTypeItem> getWallTypes(Context ctx) {
        List<WallTypeSpinnerAdapter.WallTypeItem> options = new ArrayList<>();

        options.add(new WallTypeSpinnerAdapter.WallTypeItem(
                WallType.WALL,
                ctx.getString(R.string.wall_type_wall)
        ));

        options.add(new WallTypeSpinnerAdapter.WallTypeItem(
                WallType.DOOR,
                ctx.getString(R.string.wall_type_door)
        ));

        options.add(new WallTypeSpinnerAdapter.WallTypeItem(
                WallType.WINDOW,
                ctx.getString(R.string.wall_type_window)
        ));

        return options;
    }

}
