package com.garrinor.mehr_zain;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Lists the downloaded tracks: the .mp3 files in app_config.app_audio_folder on external storage.
 */
public class SongsManager {
    public static File folder() {
        return new File(Environment.getExternalStorageDirectory(), app_config.app_audio_folder);
    }

    /**
     * Each entry has songTitle (the file name without its extension) and songPath; empty when
     * the folder holds no track or does not exist.
     */
    public ArrayList<HashMap<String, String>> getPlayList() {
        ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
        File[] files = folder().listFiles();
        if (files == null) {
            return songsList;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            if (name.toLowerCase().endsWith(".mp3")) {
                HashMap<String, String> song = new HashMap<String, String>();
                song.put("songTitle", name.substring(0, name.length() - 4));
                song.put("songPath", file.getPath());
                songsList.add(song);
            }
        }
        return songsList;
    }
}
