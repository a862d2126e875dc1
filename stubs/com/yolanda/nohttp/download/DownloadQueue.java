// Stand-in for the NoHttp library's download queue (com.yolanda.nohttp.download.DownloadQueue):
// downloads for real over java.net.HttpURLConnection.
package com.yolanda.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.error.ArgumentError;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.ServerError;
import com.yolanda.nohttp.error.StorageReadWriteError;
import com.yolanda.nohttp.error.StorageSpaceNotEnoughError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.error.UnKnownHostError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs its requests one after another on one background thread and tells each listener on the
 * main looper. A download goes into "name.nohttp" beside the target and is renamed when whole.
 */
public class DownloadQueue {

	private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "NoHttp download");
			thread.setDaemon(true);
			return thread;
		}
	});
	private final Handler main = new Handler(Looper.getMainLooper());

	public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				request.started = true;
				try {
					download(what, request, listener);
				} catch (Exception e) {
					final Exception error = toError(e);
					request.finished = true;
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.onDownloadError(what, error);
						}
					});
				}
			}
		});
	}

	private void download(final int what, DownloadRequest request, final DownloadListener listener) throws Exception {
		if (request.canceled) {
			cancelled(what, request, listener);
			return;
		}
		if (isEmpty(request.url) || isEmpty(request.fileFolder) || isEmpty(request.fileName)) {
			throw new ArgumentError("A download needs a URL, a folder and a file name.");
		}
		File folder = new File(request.fileFolder);
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new StorageReadWriteError("Cannot make the folder " + folder);
		}
		final File target = new File(folder, request.fileName);
		if (target.exists()) {
			if (!request.isDeleteOld) {
				long length = target.length();
				started(what, listener, true, length, new Headers(Collections.<String, List<String>>emptyMap()), length);
				finished(what, request, listener, target);
				return;
			}
			if (!target.delete()) {
				throw new StorageReadWriteError("Cannot delete the old file " + target);
			}
		}
		File part = new File(folder, request.fileName + ".nohttp");
		if (!request.isRange && part.exists() && !part.delete()) {
			throw new StorageReadWriteError("Cannot delete the old part " + part);
		}
		long before = part.length();

		URL url = new URL(request.url);
		if (!"http".equals(url.getProtocol()) && !"https".equals(url.getProtocol())) {
			throw new URLError("Not an http URL: " + request.url);
		}
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(20000);
		if (before > 0) {
			connection.setRequestProperty("Range", "bytes=" + before + "-");
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			int code = connection.getResponseCode();
			if (code >= 400) {
				throw new ServerError("The server answered " + code + " for " + request.url);
			}
			if (code != HttpURLConnection.HTTP_PARTIAL) {
				before = 0;
			}
			long length = connection.getContentLength();
			final long allCount = length < 0 ? 0 : before + length;
			if (length > 0 && folder.getUsableSpace() < length) {
				throw new StorageSpaceNotEnoughError("Not enough room in " + folder + " for " + length + " bytes");
			}
			Map<String, List<String>> fields = connection.getHeaderFields();
			started(what, listener, before > 0, before, new Headers(fields), allCount);

			in = connection.getInputStream();
			try {
				out = new FileOutputStream(part, before > 0);
			} catch (IOException e) {
				throw new StorageReadWriteError("Cannot write " + part + ": " + e.getMessage());
			}
			byte[] buffer = new byte[8192];
			long count = before;
			int lastProgress = -1;
			int read;
			while ((read = in.read(buffer)) != -1) {
				if (request.canceled) {
					cancelled(what, request, listener);
					return;
				}
				try {
					out.write(buffer, 0, read);
				} catch (IOException e) {
					throw new StorageReadWriteError("Cannot write " + part + ": " + e.getMessage());
				}
				count += read;
				if (allCount > 0 && (int) (count * 100 / allCount) != lastProgress) {
					lastProgress = (int) (count * 100 / allCount);
					final int progress = lastProgress;
					final long fileCount = count;
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.onProgress(what, progress, fileCount);
						}
					});
				}
			}
		} finally {
			close(in);
			close(out);
			connection.disconnect();
		}
		if (!part.renameTo(target)) {
			throw new StorageReadWriteError("Cannot rename " + part + " to " + target);
		}
		finished(what, request, listener, target);
	}

	private void started(final int what, final DownloadListener listener, final boolean isResume,
			final long beforeLength, final Headers headers, final long allCount) {
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(what, isResume, beforeLength, headers, allCount);
			}
		});
	}

	private void finished(final int what, DownloadRequest request, final DownloadListener listener, final File file) {
		request.finished = true;
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onFinish(what, file.getAbsolutePath());
			}
		});
	}

	private void cancelled(final int what, DownloadRequest request, final DownloadListener listener) {
		request.finished = true;
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel(what);
			}
		});
	}

	/** Keeps the library's own errors and turns the others into the closest of them. */
	private static Exception toError(Exception e) {
		if (e.getClass().getPackage() == ArgumentError.class.getPackage()) {
			return e;
		} else if (e instanceof MalformedURLException) {
			return new URLError(e.getMessage());
		} else if (e instanceof UnknownHostException) {
			return new UnKnownHostError("Unknown host: " + e.getMessage());
		} else if (e instanceof SocketTimeoutException) {
			return new TimeoutError(e.getMessage());
		}
		return new NetworkError(e.getMessage());
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
