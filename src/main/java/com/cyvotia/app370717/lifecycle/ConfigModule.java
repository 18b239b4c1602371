/*
 * Loads the settings store and the app's config data, first from the bundled asset and then, if
 * enabled, from a remote source that replaces it. The store must load first because it decides
 * whether the remote step runs. The asset config must load before the remote one because it
 * supplies the host and build key. Other modules read both through getConfig and getConfigStore.
 */
package com.cyvotia.app370717.lifecycle;

import android.content.Context;

import com.cyvotia.app370717.config.AppConfig;
import com.cyvotia.app370717.config.AppData;
import com.cyvotia.app370717.config.AssetConfigSource;
import com.cyvotia.app370717.config.RemoteConfigSource;
import com.cyvotia.app370717.download.FallbackDownloader;
import com.cyvotia.app370717.download.HttpDownloader;
import com.cyvotia.app370717.download.UrlDownloader;

import java.io.IOException;

import org.json.JSONException;

public final class ConfigModule extends LifecycleModule {
	private AppConfig 	   configStore;
	private AppData        config;
	private FallbackDownloader  configDownloader;

	public ConfigModule() {
	}

	@Override
	protected final boolean load(Context context) throws IOException, JSONException {
		// Skips reloading when both are already set. Release nulls both, so the next load reads
		// everything again.
		if ((this.config == null) || (this.configStore == null)) {
			this.configStore = AppConfig.getInstance();
			this.configStore.load(context);

			AssetConfigSource configSource = new AssetConfigSource("config.json");
			this.config = configSource.loadConfig(context);

			// If use remote config data
			if (this.configStore.getBoolean("config.live.enabled")) {
				String host = this.config.getHost();
				String buildPk = this.config.getBuildPk();

				RemoteConfigSource source = new RemoteConfigSource("config.json", host, buildPk);
				source.prepare(context);

				// The remote source fetches through this downloader pair, HTTP first and URL
				// second. The field keeps it so release can free it.
				this.configDownloader = new FallbackDownloader(new HttpDownloader(context), new UrlDownloader(context));
				this.configDownloader.init(context);

				source.setFetcher(this.configDownloader);
				// When config.max.life is missing, -1 is passed.
				source.setCacheMinutes(this.configStore.getLong("config.max.life", -1L));
				this.config = source.loadConfig(context);
			}
		}
		return true;
	}

	@Override
	protected final void release(Context context) {
		this.configStore = null;
		this.config = null;

		// The downloader exists only if live config was enabled, hence the null check.
		if (this.configDownloader != null) {
			this.configDownloader.release(context);
		}
	}

	public final AppData getConfig() {
		return this.config;
	}

	public final AppConfig getConfigStore() {
		return this.configStore;
	}
}
