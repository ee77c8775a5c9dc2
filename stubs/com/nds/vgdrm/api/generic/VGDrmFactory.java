// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): the factory that hands
// out the SDK's controller, sessions and catalogue.
package com.nds.vgdrm.api.generic;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import com.nds.vgdrm.api.base.VGDrmController;
import com.nds.vgdrm.api.download.VGDrmHomeNetworkDownloadRequest;
import com.nds.vgdrm.api.download.VGDrmHomeNetworkDownloader;
import com.nds.vgdrm.api.download.VGDrmOTTDownloadRequest;
import com.nds.vgdrm.api.download.VGDrmOTTDownloader;
import com.nds.vgdrm.api.media.VGDrmContentInfoRequest;
import com.nds.vgdrm.api.media.VGDrmContentInfoSession;
import com.nds.vgdrm.api.media.VGDrmFileViewingSession;
import com.nds.vgdrm.api.media.VGDrmHomeNetworkStreamViewingSession;
import com.nds.vgdrm.api.media.VGDrmOTTStreamViewingSession;
import com.nds.vgdrm.api.media.VGDrmStreamViewingSession;
import com.nds.vgdrm.api.security.VGDrmSecureSession;

public class VGDrmFactory {
    private static VGDrmFactory instance;

    private final VGDrmController controller = new VGDrmController();
    // The catalogue is kept in the private storage of the app bound to the SDK: one for each app's files directory.
    private final Map<File, VGDrmLocalCatalog> localCatalogs = new HashMap<>();
    private File directory;
    private final VGDrmOTTDownloader ottDownloader = new VGDrmOTTDownloader();
    private final VGDrmHomeNetworkDownloader homeNetworkDownloader = new VGDrmHomeNetworkDownloader();
    private Context context;

    public static synchronized VGDrmFactory getInstance() {
        if (instance == null) {
            instance = new VGDrmFactory();
        }
        return instance;
    }

    /**
     * The application context the SDK was bound with; its broadcasts go out on it.
     */
    public void setContext(Context context) {
        this.context = context;
        if (context != null) {
            directory = context.getFilesDir();
        }
    }

    public Context getContext() {
        return context;
    }

    public VGDrmController getVGDrmController() {
        return controller;
    }

    public VGDrmSecureSession createVGDrmSecureSession() {
        return new VGDrmSecureSession();
    }

    public synchronized VGDrmLocalCatalog getVGDrmLocalCatalog() {
        return localCatalogs.computeIfAbsent(directory, d -> new VGDrmLocalCatalog());
    }

    public VGDrmFileViewingSession createVGDrmFileViewingSession() {
        return new VGDrmFileViewingSession();
    }

    public VGDrmHomeNetworkStreamViewingSession createVGDrmHomeNetworkViewingSession(VGDrmStreamViewingSession.VGDrmStreamViewingSessionType type) {
        return new VGDrmHomeNetworkStreamViewingSession(type);
    }

    public VGDrmOTTStreamViewingSession createVGDrmOTTStreamViewingSession(VGDrmStreamViewingSession.VGDrmStreamViewingSessionType type) {
        return new VGDrmOTTStreamViewingSession(type);
    }

    public VGDrmOTTDownloader getVGDrmOTTDownloader() {
        return ottDownloader;
    }

    public VGDrmHomeNetworkDownloader getVGDrmHomeNetworkDownloader() {
        return homeNetworkDownloader;
    }

    public VGDrmOTTDownloadRequest createVGDrmOTTDownloadRequest() {
        return new VGDrmOTTDownloadRequest();
    }

    public VGDrmHomeNetworkDownloadRequest createVGDrmHomeNetworkDownloadRequest() {
        return new VGDrmHomeNetworkDownloadRequest();
    }

    public VGDrmContentInfoRequest createVGDrmContentInfoRequest() {
        return new VGDrmContentInfoRequest();
    }

    public VGDrmContentInfoSession createVGDrmContentInfoSession() {
        return new VGDrmContentInfoSession();
    }
}
