package com.selnelix.downloads.database.realm.modules;

import io.realm.annotations.RealmModule;

/**
 * Download module to be used as realm database configuration.
 */
@RealmModule(allClasses = true, library = true)
public class DownloadsModule {}
