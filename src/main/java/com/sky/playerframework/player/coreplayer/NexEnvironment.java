package com.sky.playerframework.player.coreplayer;

import android.content.Context;

import java.io.File;

/**
 * The engine's working environment: the app data folder it keeps its files in.
 */
class NexEnvironment {
    private static String dataDir;

    static void setup(String applicationDataDir, Context context, int mode) {
        File dir = new File(applicationDataDir);
        if (dir.isDirectory() || dir.mkdirs()) {
            dataDir = applicationDataDir;
        }
    }

    static boolean isReady() {
        return dataDir != null;
    }
}
