// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): the DRM agent's
// controller. Binding the service reports success through the SDK's notification broadcast, and
// activation is handed out for any portal token.
package com.nds.vgdrm.api.base;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nds.vgdrm.api.generic.VGDrmFactory;

import java.util.HashMap;
import java.util.Map;

public class VGDrmController {

    public enum VGDrmActivationReason {
        VGDRM_ACTIVATION_REASON_NEW_DEVICE
    }

    public enum VGDrmActivationType {
        VGDRM_ACTIVATION_TYPE_NORMAL
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> configuration = new HashMap<>();
    private VGDrmOnActivationListener activationListener;
    private boolean activated;
    private String deviceId;

    public String getDrmVersion() {
        return "stand-in";
    }

    public void setConfiguration(Context context, HashMap<String, String> config) {
        configuration.clear();
        configuration.putAll(config);
    }

    public void setOnInitializationListener(VGDrmOnInitializationListener listener) {
    }

    /**
     * The service comes up at once; its status arrives as the binding broadcast.
     */
    public boolean bindVGDrmService(final Context context, ServiceConnection connection) throws VGDrmInitializationException {
        VGDrmFactory.getInstance().setContext(context.getApplicationContext());
        if (deviceId == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceId = androidId != null ? androidId : "device";
        }
        Intent intent = new Intent("com.nds.vgdrm.action.VGDRM_ACTION_NOTIFCATION");
        intent.addCategory("com.nds.vgdrm.category.VGDRM_CATEGORY_SERVICE_BINDING");
        intent.putExtra("serviceInitStatus", 0);
        intent.putExtra("serviceInitExtendedStatus", 0);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
        return true;
    }

    public void unbindVGDrmService(Context context, ServiceConnection connection) {
    }

    public String getUniqueDeviceIdentifier() {
        return deviceId;
    }

    public void setOnActivationListener(VGDrmOnActivationListener listener) {
        this.activationListener = listener;
    }

    public void activateDevice(int priority, String userName, String portalToken, VGDrmActivationReason reason,
                               String deviceName, VGDrmActivationType type) throws VGDrmActivationException {
        if (portalToken == null || portalToken.isEmpty()) {
            throw new VGDrmActivationException("no portal token", -1);
        }
        activated = true;
        final VGDrmOnActivationListener listener = activationListener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onActivationResult(0, 0);
                }
            }
        });
    }

    public void deactivateDevice() throws VGDrmBaseException {
        activated = false;
    }

    public boolean isDeviceActivated() {
        return activated;
    }
}
