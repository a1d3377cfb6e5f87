package com.rensatix.android.global;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.client.utils.URLEncodedUtils;

public class DownloadUtils {

    /**
     * Loads an image file from storage into a Bitmap and returns the Bitmap, with its density set as if
     * it was loaded from a great big hi-res phone.
     */
    public static Bitmap loadScaledBitmap(Resources res, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Treats every file as 480 dpi, so BitmapFactory scales it to the screen. A 300-pixel-wide
        // image becomes 150 on a 240 dpi device.
        options.inDensity = 480;
        options.inTargetDensity = res.getDisplayMetrics().densityDpi;
        Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return bmp;
    }

    private static InputStream openStream(URLConnection conn) throws IOException {
        final InputStream rv;
        // This is an exact, case-sensitive match. A missing header gives the raw stream.
        if("gzip".equals(conn.getHeaderField("Content-Encoding"))) {
            rv = new GZIPInputStream(conn.getInputStream());
        } else {
            rv = conn.getInputStream();
        }
        return rv;

    }

    public static String readFile(File file) {
        try {
            InputStream stream = null;
            try {
                stream = new FileInputStream(file);
                return readStream(stream);
            } finally {
                if(stream !=null) {
                    stream.close();
                }
            }
        } catch (Throwable e) {
            // Rethrows the original exception, checked or not, without wrapping it.
            throw DownloadUtils.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * Reads to the end of the stream and decodes once, so UTF-8 characters split across chunks
     * stay intact. It does not close the stream; the caller does.
     */
    public static String readStream(InputStream stream) throws IOException {
        byte[] chunk = new byte[8192];
        int read = 0;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        while ((read = stream.read(chunk)) >= 0) {
            output.write(chunk, 0, read);
        }
        return output.toString("UTF-8");
    }

    /**
     * Blocks until the entire response is received and returns it as a single String.
     * @return the complete response
     * @throws IOException
     */
    public static String fetchText(URL url) throws IOException {
        HttpURLConnection urlConnection = null;
        InputStream stream = null;
        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            // Allows ten seconds each to connect and to read. A timeout surfaces as
            // SocketTimeoutException.
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setRequestProperty("Accept-Encoding", "gzip");
            stream = openStream(urlConnection);
            return readStream(stream);
        } finally {
            if (stream != null) {
                // Close errors are ignored so they cannot replace the returned text or the
                // original exception.
                try {
                    stream.close();
                } catch (IOException ignored) {}
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    public static URL buildUrl(String base, List pairs) {
        try {
            // Adds '?' unless base already ends with one. Base ".../list" with pairs a=1 and b=2
            // gives ".../list?a=1&b=2".
            String separator = base.endsWith("?") ? "" : "?";
            return new URL(base + separator + URLEncodedUtils.format(pairs, "UTF-8"));
        } catch (Throwable e) {
            throw DownloadUtils.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * Downloads a file at the given url to the given location on disk, blocking until the file has
     * finished downloading. Any existing file is replaced by the downloaded one.
     */
    public static void download(URL url, File destination) {
        downloadIfNewer(url, destination, true);
    }

    /**
     * Downloads the given url to the given File on disk. Returns true if the file was successfully
     * downloaded. If alwaysDownload is false, then the file is compared to the timestamp on the server
     * and redownloaded if newer, otherwise returns without refreshing the file.
     */
    public static boolean downloadIfNewer(URL url, File destination, boolean alwaysDownload) {
        HttpURLConnection urlConnection = null;
        InputStream stream = null;
        BufferedOutputStream output = null;
        final int chunkSize = 8192;
        byte[] chunk = new byte[chunkSize];
        try {
            try {
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(10000);
                // Ask the server to gzip the response
                urlConnection.setRequestProperty("Accept-Encoding", "gzip");
                // getLastModified sends the request. It yields 0 when the server sends no
                // Last-Modified header, so an existing file is then kept.
                if(!alwaysDownload && destination.exists() && destination.canRead()) {
                    long lastModified = destination.lastModified();
                    if(urlConnection.getLastModified() <= lastModified) {
                        // server-side file has not been modified -- our copy is up-to-date
                        return false;
                    }
                }
                stream = openStream(urlConnection);
                // Download into a temporary file with a .dl extension
                File dlMarker = new File(destination.getAbsolutePath() + ".dl");
                if(dlMarker.exists()) {
                    dlMarker.delete();
                }
                output = new BufferedOutputStream(new FileOutputStream(dlMarker));
                int bytesRead = 0;
                while((bytesRead = stream.read(chunk)) >= 0) {
                    output.write(chunk, 0, bytesRead);
                }
                // Remove the file we're overwriting
                if(destination.exists()) {
                    destination.delete();
                }
                // Rename the .dl file to the file we're overwriting
                if(dlMarker.renameTo(destination)) {
                    return true;
                } else {
                    dlMarker.delete();
                    throw new IOException("Unable to rename downloaded file");
                }
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {}
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if(output != null) {
                    output.close();
                }
            }
        } catch (Throwable e) {
            // Every failure is thrown unchecked. The method returns false only when the local copy
            // is current.
            throw DownloadUtils.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * Returns the name (portion after the last '/' character) of the file being requested. If there are no
     * slashes in the path, then the whole path is returned.
     * @return the file name portion of the url
     */
    public static String fileNameFromUrl(URL url) {
        String path = url.getPath();
        int slashPos = path.lastIndexOf('/');
        if(slashPos >= 0) {
            // "/a/b/stops.json" gives "stops.json", and "/a/" gives an empty string.
            path = slashPos >= path.length() ? "" : path.substring(slashPos + 1);
        }
        return path;
    }

    // Rethrows any throwable without having to declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is RuntimeException at each call site and the cast is erased, so the original
        // throwable is thrown unchanged. The return type only lets callers write throw.
        throw (T) thrown;
    }
}
