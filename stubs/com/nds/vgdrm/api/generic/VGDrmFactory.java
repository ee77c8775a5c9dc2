// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): the factory that hands
// out the SDK's controller, sessions and catalogue.
package com.nds.vgdrm.api.generic;

import android.content.Context;

import com.nds.vgdrm.api.base.VGDrmController;
import com.nds.vgdrm.api.security.VGDrmSecureSession;

public class VGDrmFactory {
    private static VGDrmFactory instance;

    private final VGDrmController controller = new VGDrmController();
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
}
