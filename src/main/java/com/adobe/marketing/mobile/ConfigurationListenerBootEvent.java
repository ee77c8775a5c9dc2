/*
 * Handles the configuration extension's boot event by restoring configuration from the first
 * source that yields it. It first reapplies rules cached for the last known rules URL in the data
 * store, then loads the overridden config from persistence. With a valid app id it dispatches an
 * internal configure-with-app-id event and applies cached config for that id. Failing that, it
 * tries the bundled ADBMobileConfig.json, and as a last step applies the overridden config alone
 * if it is non-empty.
 */
package com.adobe.marketing.mobile;

public class ConfigurationListenerBootEvent extends ModuleEventListener<ConfigurationExtension> {
    @Override
    public final void hear(Event event) {
        String lastRulesUrl;
        ConfigurationExtension parentModule = this.parentModule;
        LocalStorageService.DataStore dataStore = parentModule.getDataStore();
        String logSource = "ConfigurationExtension";
        if (dataStore != null) {
            // The data store is cast to AndroidDataStore, so any other implementation fails here.
            lastRulesUrl = ((AndroidDataStore) dataStore).getString("config.last.rules.url");
            Log.trace(logSource, "Last known rules URL loaded from persistence - %s", lastRulesUrl);
        } else {
            Log.debug(logSource, "%s (Storage Service), unable to load the last known rules URL from persistence", "Unexpected Null Value");
            lastRulesUrl = null;
        }
        // The downloader is used here only to look up the cached file for this URL in the
        // configRules directory, which is then handed to onRulesDownloaded.
        if (!StringUtils.isNullOrEmpty(lastRulesUrl)) {
            PlatformServices platformServices = parentModule.services;
            if (platformServices != null) {
                try {
                    RemoteDownloader rulesRemoteDownloader = new RulesRemoteDownloader(platformServices.getNetworkService(), platformServices.getSystemInfoService(), platformServices.getCompressedFileService(), lastRulesUrl, "configRules");
                    parentModule.onRulesDownloaded(rulesRemoteDownloader.cacheManager.getFileForCachedURL(rulesRemoteDownloader.url, rulesRemoteDownloader.directory));
                } catch (MissingPlatformServicesException e) {
                    // The failure is logged and boot goes on with the configuration steps below.
                    Log.debug(logSource, "Unable to read cached remote rules. Exception: (%s)", e);
                }
            }
        }
        Log.trace(logSource, "Processing boot configuration event");
        // Loaded before any config is applied, so that the final fallback can read
        // overriddenConfig.
        parentModule.retrieveOverriddenConfigFromPersistence();
        String appId = parentModule.getValidAppID();
        if (!StringUtils.isNullOrEmpty(appId)) {
            // Dispatched before the cache is checked, so it happens whether or not cached config
            // is found.
            parentModule.requestDispatcher.dispatchInternalConfigureWithAppIdEvent(appId);
            ConfigurationDownloader configDownloader = parentModule.getConfigDownloader(appId);
            boolean configureWithJsonString = false;
            if (configDownloader != null) {
                String loadCachedConfig = configDownloader.loadCachedConfig();
                if (StringUtils.isNullOrEmpty(loadCachedConfig)) {
                    Log.trace(logSource, "Nothing is loaded from cached file");
                } else {
                    Log.debug(logSource, "Cached configuration loaded. \n %s", loadCachedConfig);
                    parentModule.configureWithJsonString(loadCachedConfig, event, false);
                    configureWithJsonString = true;
                }
            }
            // Applied cached config ends boot handling; the bundled file and overrides are then
            // not consulted here.
            if (configureWithJsonString) {
                return;
            }
        }
        // A true result means the bundled file was applied, which ends the sequence.
        if (parentModule.loadBundledConfig(event, "ADBMobileConfig.json")) {
            return;
        }
        // With no overrides there is nothing left to apply.
        if (parentModule.overriddenConfig.internalMap.isEmpty()) {
            return;
        }
        // Reached only when neither cached nor bundled config was applied, so the overrides are
        // applied on their own.
        parentModule.changeConfiguration(event, parentModule.overriddenConfig, true);
    }

    public ConfigurationListenerBootEvent(ConfigurationExtension configurationExtension, EventType eventType, EventSource eventSource) {
        super(configurationExtension, eventType, eventSource);
    }
}
