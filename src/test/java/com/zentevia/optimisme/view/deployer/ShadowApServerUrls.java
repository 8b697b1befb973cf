package com.zentevia.optimisme.view.deployer;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import com.zentevia.mywifiplanner.pro.R;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import unnamed.ApServer;

/**
 * Points the app's AP server URLs (string resources opti_url_api and opti_url_deploy) at a stand-in server started by
 * the test on a free loopback port.
 */
@Implements(Resources.class)
public class ShadowApServerUrls extends ShadowResources {

	private static String base;

	@RealObject
	private Resources resources;

	/** Uses the server's port (until the next call). */
	public static void pointAt(final ApServer server) {
		base = "http://127.0.0.1:" + server.getPort();
	}

	/** Uses the given loopback port (until the next call). */
	public static void pointAt(final int port) {
		base = "http://127.0.0.1:" + port;
	}

	@Implementation
	protected CharSequence getText(final int id) {
		// Only these two string ids are redirected. Every other id returns the real resource text.
		if (base != null && id == R.string.opti_url_api) {
			return base + "/api/clients";
		}
		if (base != null && id == R.string.opti_url_deploy) {
			return base + "/ap";
		}
		// @Direct calls the real Resources.getText, bypassing this shadow, so the lookup cannot
		// recurse into itself.
		return reflector(ResourcesReflector.class, this.resources).getText(id);
	}

	@ForType(Resources.class)
	interface ResourcesReflector {
		@Direct
		CharSequence getText(int id);
	}
}
