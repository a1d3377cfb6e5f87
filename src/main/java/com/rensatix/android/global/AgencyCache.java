package com.rensatix.android.global;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * Files downloaded for one agency, and that agency's preferences.
 */
public class AgencyCache {
	/** The folder holding this agency's files. */
	private final File folder;
	
	/** This agency's preferences. */
	private final SharedPreferences preferences;
	
	/** Holds preference changes until they are committed. */
	private SharedPreferences.Editor editor;
	
	public AgencyCache(Context context, int agencyId) {
		this.folder = new File(context.getCacheDir(), "agency" + agencyId);
		this.folder.mkdirs();
		this.preferences = context.getSharedPreferences("agency" + agencyId, Context.MODE_PRIVATE);
	}
	
	/**
	 * Download a file again, keeping the cached copy when the download fails.
	 * @param url The URL of the file.
	 * @param name The name to cache the file under.
	 * @return The cached file.
	 * @throws IOException If the download failed and no copy is cached.
	 */
	public File fetchCachedFile(URL url, String name) throws IOException {
		return refresh(url, new File(this.folder, name), true);
	}
	
	/**
	 * Get a file, downloading it only when no copy is cached.
	 * @param url The URL of the file.
	 * @return The cached file.
	 * @throws IOException If the file is not cached and could not be downloaded.
	 */
	public File getCachedFile(URL url) throws IOException {
		File file = new File(this.folder, DownloadUtils.fileNameFromUrl(url));
		if (!file.exists()) {
			DownloadUtils.download(url, file);
		}
		return file;
	}
	
	/**
	 * Get a file, downloading it when the server has a newer copy.
	 * @param url The URL of the file.
	 * @return The cached file.
	 * @throws IOException If the file is not cached and could not be downloaded.
	 */
	public File getFile(URL url) throws IOException {
		return refresh(url, new File(this.folder, DownloadUtils.fileNameFromUrl(url)), false);
	}
	
	/**
	 * Download a file, always or only when the server has a newer copy, keeping the cached copy
	 * when the download fails.
	 * @throws IOException If the download failed and no copy is cached.
	 */
	private File refresh(URL url, File file, boolean always) throws IOException {
		try {
			DownloadUtils.downloadIfNewer(url, file, always);
		} catch (Exception e) {
			if (!file.exists()) {
				throw e;
			}
		}
		return file;
	}
	
	public int getIntPref(String key, int defaultValue) {
		return this.preferences.getInt(key, defaultValue);
	}
	
	/** Set a preference; it is stored by {@link #commit()}. */
	public void putInt(String key, int value) {
		if (this.editor == null) {
			this.editor = this.preferences.edit();
		}
		this.editor.putInt(key, value);
	}
	
	/** Store the changed preferences. */
	public void commit() {
		if (this.editor != null) {
			this.editor.commit();
			this.editor = null;
		}
	}
}
