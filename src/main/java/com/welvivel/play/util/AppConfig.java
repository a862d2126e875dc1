package com.welvivel.play.util;

import android.content.Context;
import android.os.Environment;

import com.welvivel.play.PlayApplication;

import java.io.File;

/**
 * Where the app keeps its files. APP_PATH_ROOT is the folder app downloads are saved to: the app's
 * external download folder, or one under its private files when there is no external storage.
 */
public class AppConfig {

	private static AppConfig instance;

	public final String APP_PATH_ROOT;

	private AppConfig(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null) {
			dir = new File(context.getFilesDir(), "download");
		}
		dir.mkdirs();
		APP_PATH_ROOT = dir.getAbsolutePath();
	}

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig(PlayApplication.getContext());
		}
		return instance;
	}
}
