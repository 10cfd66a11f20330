package com.lorravel.frame.net;

import android.content.Context;
import android.os.Environment;

import com.lorravel.frame.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps, for each API action, where its file lives on this device: the cached reply of a JSON
 * action, a downloaded package, a captured or cropped image. An action is registered with a base
 * directory, a relative path ending with a slash and a file name, e.g. "member/account/" and
 * "login.j". Subclasses register their actions; every lookup goes through the static methods
 * here.
 */
public class BaseApiEndpoints {

    private static final Map<Enum<?>, Endpoint> endpoints = new HashMap<Enum<?>, Endpoint>();

    /**
     * Returns the directory all registered files live under, ending with a separator: a folder
     * named after the package on external storage when that can be written, else the
     * application's own files directory.
     */
    public static String getBaseUrl(Context context) {
        if (FileUtils.checkExternalStorage(context)) {
            return Environment.getExternalStorageDirectory().getPath() + File.separator
                    + context.getPackageName() + File.separator;
        }
        return context.getFilesDir().getPath() + File.separator;
    }

    /**
     * Registers an action's file as baseUrl + path + file; a later call for the same action
     * replaces it.
     */
    protected static void registerUrl(Enum<?> action, String baseUrl, String path, String file) {
        synchronized (endpoints) {
            endpoints.put(action, new Endpoint(baseUrl, path, file));
        }
    }

    /**
     * Moves every registered action under the base directory the context yields now, keeping
     * each one's path and file.
     */
    public static void refreshEndpoints(Context context) {
        String baseUrl = getBaseUrl(context);
        synchronized (endpoints) {
            for (Endpoint endpoint : endpoints.values()) {
                endpoint.baseUrl = baseUrl;
            }
        }
    }

    /**
     * Returns a new entry for the action's file, or null when the action is not registered.
     */
    public static FileUtils.FileEntry getFileEntry(Enum<?> action) {
        return getCacheEntry(action, null);
    }

    public static FileUtils.FileEntry getCacheEntry(Enum<?> action) {
        return getCacheEntry(action, null);
    }

    /**
     * Returns a new entry for one of several files of the action, told apart by name: "list.j"
     * with name "3" becomes "list_3.j". A null or empty name gives the action's own file. Returns
     * null when the action is not registered.
     */
    public static FileUtils.FileEntry getCacheEntry(Enum<?> action, String name) {
        Endpoint endpoint;
        synchronized (endpoints) {
            endpoint = endpoints.get(action);
        }
        if (endpoint == null) {
            return null;
        }
        String file = endpoint.file;
        if (name != null && name.length() > 0) {
            int dot = file.lastIndexOf('.');
            file = dot >= 0 ? file.substring(0, dot) + "_" + name + file.substring(dot) : file + "_" + name;
        }
        return new FileUtils.FileEntry(endpoint.baseUrl + endpoint.path, file);
    }

    /**
     * Returns the action's file.
     */
    public static File pathOf(Enum<?> action) {
        return getFileEntry(action).getFile();
    }

    /**
     * Returns the action's file for the given name, e.g. one per image index.
     */
    public static File buildFile(Enum<?> action, String name) {
        return getCacheEntry(action, name).getFile();
    }

    public static File resolveFile(Enum<?> action, int index) {
        return buildFile(action, String.valueOf(index));
    }

    /**
     * Where one action's file lives.
     */
    private static class Endpoint {
        String baseUrl;
        final String path;
        final String file;

        Endpoint(String baseUrl, String path, String file) {
            this.baseUrl = baseUrl;
            this.path = path;
            this.file = file;
        }
    }
}
