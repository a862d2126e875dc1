package com.welvivel.play;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Started service that downloads the new app package from the "downloadUrl" extra (server
 * parameter 10001) into the app's cache folder and then opens the package installer on it,
 * through the file provider where the installer reads content addresses (Android 7 and later).
 */
public class AppUpgradeService extends Service {

	private Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String downloadUrl = intent.getStringExtra("downloadUrl");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File apk = download(downloadUrl);
					apk.setReadable(true, false);
					Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(
							AppUpgradeService.this, "com.welvivel.play.fileprovider", apk) : Uri.fromFile(apk);
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(uri, "application/vnd.android.package-archive");
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivity(install);
				} catch (Exception ex) {
					ex.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(AppUpgradeService.this, "下载失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	/** Saves the file at url as play.apk in the cache folder; an answer other than 200 fails. */
	File download(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IllegalStateException("HTTP " + conn.getResponseCode() + " " + url);
			}
			File apk = new File(getCacheDir(), "play.apk");
			InputStream in = conn.getInputStream();
			try {
				OutputStream out = new FileOutputStream(apk);
				try {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return apk;
		} finally {
			conn.disconnect();
		}
	}
}
