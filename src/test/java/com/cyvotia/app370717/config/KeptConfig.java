package com.cyvotia.app370717.config;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Leaves the app's kept copy of the live config (filesDir/config.json) as a download of the
 * server's config/1.json would, with one text replaced: the way a test gives the app another config.
 */
public final class KeptConfig {
	private KeptConfig() {
	}

	public static File write(Context context, String text, String replacement) throws Exception {
		String json = new String(Files.readAllBytes(new File("stubs/server/config/1.json").toPath()), StandardCharsets.UTF_8);
		if (!json.contains(text)) {
			throw new IllegalArgumentException(text);
		}
		File kept = new File(context.getFilesDir(), "config.json");
		Files.write(kept.toPath(), json.replace(text, replacement).getBytes(StandardCharsets.UTF_8));
		return kept;
	}
}
