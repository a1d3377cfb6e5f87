/*
 * Plain JUnit tests, without Robolectric, of the DownloadUtils helpers: query building, taking a
 * file name from a URL, reading a file as UTF-8, and downloading from the agency server that
 * AppHarness.startServers() starts. Files live in a TemporaryFolder. The download test sets the
 * local copy's modification time against the served file's to choose between skipping and
 * replacing.
 */
package com.rensatix.android.global;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** DownloadUtils' URL and file helpers, against the agency stand-in's files. */
public class DownloadUtilsTest {
	/**
	 * JUnit makes a fresh folder before each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void buildUrlAddsTheQuestionMarkOnlyWhenMissing() {
		// Values are form-encoded, so the space becomes + and & becomes %26. A ? is added because
		// the base URL has none.
		assertEquals("http://h/vehicle/list?agencyID=1&q=a+b%26c", DownloadUtils.buildUrl("http://h/vehicle/list",
				Arrays.asList(new BasicNameValuePair("agencyID", "1"), new BasicNameValuePair("q", "a b&c"))).toString());
		assertEquals("http://h/list?a=1", DownloadUtils.buildUrl("http://h/list?",
				Arrays.asList(new BasicNameValuePair("a", "1"))).toString());
	}

	@Test
	public void fileNameIsThePathAfterItsLastSlash() throws Exception {
		assertEquals("stops.json", DownloadUtils.fileNameFromUrl(new URL("http://h/a/b/stops.json")));
		assertEquals("bus.png", DownloadUtils.fileNameFromUrl(new URL("http://h/files/bus.png?v=2")));
		// A path ending in a slash, or no path at all, gives an empty name. A query such as ?v=2
		// is never part of the name.
		assertEquals("", DownloadUtils.fileNameFromUrl(new URL("http://h/a/")));
		assertEquals("", DownloadUtils.fileNameFromUrl(new URL("http://h")));
		assertEquals("name.txt", DownloadUtils.fileNameFromUrl(new URL("file:name.txt")));
	}

	@Test
	public void readFileDecodesUtf8AcrossChunksAndThrowsForMissingFiles() throws Exception {
		File file = folder.newFile();
		// 5000 two-byte é plus one three-byte € make 10003 bytes, which must decode back to
		// exactly the same string.
		String text = "é".repeat(5000) + "€";
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		assertEquals(text, DownloadUtils.readFile(file));
		assertThrows(FileNotFoundException.class, () -> DownloadUtils.readFile(new File(folder.getRoot(), "missing")));
	}

	@Test
	public void downloadsReplaceTheFileUnlessItIsUpToDate() throws Exception {
		AppHarness.startServers();
		// The server.data property, defaulting to stubs/server/data, locates the file the server
		// sends, so its bytes and modification time are the expected ones.
		File source = new File(System.getProperty("server.data", "stubs/server/data"), "files/riverton.html");
		byte[] served = Files.readAllBytes(source.toPath());
		URL url = new URL(AppHarness.agencyServer.baseUrl() + "files/riverton.html");
		File file = new File(folder.getRoot(), "riverton.html");

		Files.write(file.toPath(), "stale".getBytes(StandardCharsets.UTF_8));
		// With the local copy 60 s newer than the served file, downloadIfNewer returns false and
		// leaves "stale" in place.
		file.setLastModified(source.lastModified() + 60000);
		assertFalse(DownloadUtils.downloadIfNewer(url, file, false));
		assertEquals("stale", DownloadUtils.readFile(file));

		DownloadUtils.download(url, file);
		assertArrayEquals(served, Files.readAllBytes(file.toPath()));
		// No file with the .dl suffix may remain beside the target after a completed download.
		assertFalse(new File(file.getPath() + ".dl").exists());

		Files.write(file.toPath(), "stale".getBytes(StandardCharsets.UTF_8));
		// With the local copy 60 s older, the download runs and returns true.
		file.setLastModified(source.lastModified() - 60000);
		assertTrue(DownloadUtils.downloadIfNewer(url, file, false));
		assertArrayEquals(served, Files.readAllBytes(file.toPath()));

		// A target that doesn't exist yet is downloaded as well.
		File fresh = new File(folder.getRoot(), "fresh.html");
		assertTrue(DownloadUtils.downloadIfNewer(url, fresh, false));
		assertArrayEquals(served, Files.readAllBytes(fresh.toPath()));

		URL missing = new URL(AppHarness.agencyServer.baseUrl() + "files/none.html");
		// A path the server doesn't have throws FileNotFoundException, and the existing file keeps
		// its earlier content.
		assertThrows(FileNotFoundException.class, () -> DownloadUtils.download(missing, file));
		assertArrayEquals(served, Files.readAllBytes(file.toPath()));
	}
}
