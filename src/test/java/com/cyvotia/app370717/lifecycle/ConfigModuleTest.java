/*
 * Checks how ConfigModule builds the app's configuration: settings from app.conf read through
 * AppConfig, and a live config downloaded from the local content server. That config is kept as
 * config.json in the files directory, and the bundled asset serves as a fallback. Each load
 * destroys and then reinitialises the module, so it reads its sources again. Tests that stop the
 * shared server restart it on the same port in finally blocks, so later tests still find it.
 */
package com.cyvotia.app370717.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.AppTestCase;
import com.cyvotia.app370717.config.AppConfig;
import com.cyvotia.app370717.config.AppData;
import com.cyvotia.app370717.config.KeptConfig;
import com.cyvotia.app370717.config.ModuleConfig;
import com.cyvotia.stubs.ContentServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ConfigModuleTest extends AppTestCase {

	private AppData load() throws Exception {
		ConfigModule module = AppManager.getInstance().getConfigModule();
		// Destroying the module first makes initialize load again instead of keeping the config it
		// already holds.
		module.destroy(app);
		module.initialize(app);
		return module.getConfig();
	}

	private static void restartServer() throws Exception {
		// Replaces the shared server field, so a later stop acts on the new instance.
		server = ContentServer.start(new File("stubs/server"), 8737);
	}

	// J2: app.conf through AppConfig, and the build's live config from the host through ConfigLoader.
	@Test
	public void loadsSettingsAndLiveConfig() throws Exception {
		AppData config = load();
		AppConfig settings = AppManager.getInstance().getConfigModule().getConfigStore();

		// The default 3000 would come back if the key were missing, so getting 1000 shows that
		// app.conf was read.
		assertEquals(1000, settings.getInt("splash.min.ms", 3000));
		assertEquals("Cyvotia News Live", config.getDisplayName());
		assertEquals("http://127.0.0.1:8737", config.getHost());
		assertEquals(370717, config.getAppPk());
		assertEquals("1", config.getBuildPk());
		assertEquals("356938035643809", config.getDeviceId());
		// The one header colour is read both as a packed colour int and as a text form.
		assertEquals(Color.rgb(0, 0, 128), config.getHeaderStyle().getRowTitleColor());
		assertEquals(Color.rgb(64, 64, 64), config.getHeaderStyle().getRowDescColor());
		assertEquals("rgb(0,0,128)", config.getHeaderStyle().getColorString());
		assertEquals("custom", config.getAdType());
		assertEquals("370717", config.getAdTag());
		assertTrue(config.getLoginEnabled());
		assertEquals("http://127.0.0.1:8737/login", config.getLoginUrl());
		List<String> modules = new ArrayList<String>();
		for (Object m : config.getModules().values()) {
			ModuleConfig module = (ModuleConfig) m;
			modules.add(module.getName() + " " + module.getType() + " " + module.getIconName());
		}
		// The expected string fixes both the module order and each module's name, type and icon.
		assertEquals("[News rss news.png, Photos album photos.png, Contact message contact.png, About html about.png]", modules.toString());
		assertEquals("http://127.0.0.1:8737/feeds/news.xml", config.getFirstModule().getUrl());
	}

	// J2: a module without an icon is listed without one.
	@Test
	public void moduleWithoutIconIsKept() throws Exception {
		// Rewrites the kept config with the About module's icon fragment replaced by empty text,
		// so the module is loaded with no icon.
		KeptConfig.write(app, ", \"icon\": \"tabbar_images/about.png\"", "");
		ModuleConfig about = (ModuleConfig) load().getModules().get("http://127.0.0.1:8737/pages/about.html");
		assertEquals("About", about.getName());
		assertNull(about.getIconName());
	}

	// J2: the downloaded config is kept for config.max.life minutes; after that a failed download
	// falls back to the asset.
	@Test
	public void keptConfigServesUntilMaxLifeThenAssetOnFailure() throws Exception {
		assertEquals("Cyvotia News Live", load().getDisplayName());
		File kept = new File(app.getFilesDir(), "config.json");
		assertTrue(kept.isFile());

		server.stop();
		try {
			// The kept file is made 59 minutes old, and the load is served from it while the
			// server is down.
			assertTrue(kept.setLastModified(System.currentTimeMillis() - 59 * 60 * 1000L));
			assertEquals("kept file, not the server", "Cyvotia News Live", load().getDisplayName());
			// Reading the kept file did not renew its modification time.
			assertTrue("its age counts from the download", kept.lastModified() < System.currentTimeMillis() - 58 * 60 * 1000L);
			// Just past the limit that the 59-minute age stayed under, a failed download gives the
			// asset's display name, which lacks "Live".
			assertTrue(kept.setLastModified(System.currentTimeMillis() - 61 * 60 * 1000L));
			assertEquals("asset", "Cyvotia News", load().getDisplayName());
		} finally {
			restartServer();
		}
	}

	// J2: a load that fell back to the asset downloads the live config again at the next load.
	@Test
	public void failedDownloadIsRetriedAtNextLoad() throws Exception {
		server.stop();
		try {
			assertEquals("Cyvotia News", load().getDisplayName());
		} finally {
			restartServer();
		}
		// Once the server is back, the next load downloads again instead of keeping the asset's
		// result.
		assertEquals("Cyvotia News Live", load().getDisplayName());
	}
}
