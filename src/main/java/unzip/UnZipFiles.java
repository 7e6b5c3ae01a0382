/*
 * Extracts a zip file into a folder on a thread of its own and tells JS when it is done, under
 * the bridge name that asked. While one runs, its ZipFileObj stands in XAiConchJs.map under the
 * zip's path, so a second request for the same zip is not started.
 */
package unzip;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONObject;

import xai.XAiConchJs;

/**
 * The three public entry points differ only in the JS callback name they pass to start.
 */
public class UnZipFiles {
    private static final String TAG = "UnZipFiles";

    /** An extraction under way. */
    public static class ZipFileObj {
        public final String zipName;
        public final String targetPath;

        ZipFileObj(String zipName, String targetPath) {
            this.zipName = zipName;
            this.targetPath = targetPath;
        }
    }

    public static void unzip(String zipName, String targetPath) {
        start(zipName, targetPath, "unzip");
    }

    /**
     * The callback names do not follow the method names: unzip answers on "unzip", unzip2 on
     * "onGetLayaStrHash" and unzip3 on "unzip2".
     */
    public static void unzip2(String zipName, String targetPath) {
        start(zipName, targetPath, "onGetLayaStrHash");
    }

    public static void unzip3(String zipName, String targetPath) {
        start(zipName, targetPath, "unzip2");
    }

    private static void start(final String zipName, final String targetPath, final String callbackName) {
        // putIfAbsent returns null only when no entry stood under zipName; a second request for
        // the same path string returns early and gets no callback. The key is the exact path
        // string, so the same zip named by another path is not held back.
        if (XAiConchJs.map.putIfAbsent(zipName, new ZipFileObj(zipName, targetPath)) != null) {
            Log.d(TAG, "already extracting " + zipName);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                Map<String, Object> result = new HashMap<>();
                result.put("zipName", zipName);
                result.put("targetPath", targetPath);
                // extract runs before the entry is removed, so the entry blocks repeats for the
                // whole extraction.
                result.put("result", extract(zipName, targetPath));
                // Removed before the callback so that JS can request the same zip again as soon as
                // it hears the result.
                XAiConchJs.map.remove(zipName);
                // The JSON carries zipName, targetPath and result, for example result true; the
                // key order comes from a HashMap and is not fixed.
                ExportJavaFunction.CallBackToJS(XAiConchJs.class, callbackName, new JSONObject(result).toString());
            }
        }.start();
    }

    private static boolean extract(String zipName, String targetPath) {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipName))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // Each entry's name is resolved against targetPath, keeping the zip's folder
                // layout under it.
                File file = new File(targetPath, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made here as well, because a zip may list a file before, or
                // without, its folder entry.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int n;
                    // ZipInputStream.read returns -1 at the end of the current entry, not of the
                    // whole zip, so each file gets only its own bytes.
                    while ((n = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            // true only after every entry is written; an IOException part way leaves the files
            // written so far in place and gives false.
            return true;
        } catch (IOException e) {
            Log.e(TAG, "unzip failed: " + zipName, e);
            return false;
        }
    }
}
