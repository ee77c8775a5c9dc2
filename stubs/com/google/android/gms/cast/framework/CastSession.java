// Stands in for the Google Cast framework's cast session (play-services-cast-framework; its connection to a
// receiver runs in the Play services app, which no host here has): a session with one receiver device that keeps
// the messages the sender sends on each namespace, hands the messages its receiver sends to the callbacks set for
// that namespace, and plays media through its RemoteMediaClient.
package com.google.android.gms.cast.framework;

import android.content.Context;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CastSession extends Session {
    private final CastDevice device;
    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();
    private final Map<String, Cast.MessageReceivedCallback> callbacks = new HashMap<>();
    private final Map<String, List<String>> sent = new HashMap<>();

    public CastSession(Context context, String sessionId, String deviceName) {
        super(context, "cast", sessionId);
        this.device = device(deviceName);
    }

    /** The device is made as Play services makes it from a route: id, no address, friendly name. */
    private static CastDevice device(String name) {
        try {
            for (Constructor<?> c : CastDevice.class.getDeclaredConstructors()) {
                if (c.getParameterCount() == 16) {
                    c.setAccessible(true);
                    return (CastDevice) c.newInstance(name, null, name, null, null, 0, Collections.emptyList(), 0, 0,
                            null, null, 0, null, null, null, false);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("CastDevice has no known constructor");
    }

    public CastDevice getCastDevice() {
        return device;
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return isConnected() ? remoteMediaClient : null;
    }

    public String getApplicationStatus() throws IllegalStateException {
        if (!isConnected()) {
            throw new IllegalStateException("Not connected to a device");
        }
        return "";
    }

    public PendingResult<Status> sendMessage(String namespace, String message) {
        if (!isConnected()) {
            return PendingResults.immediatePendingResult(new Status(2000));
        }
        List<String> messages = sent.get(namespace);
        if (messages == null) {
            messages = new ArrayList<>();
            sent.put(namespace, messages);
        }
        messages.add(message);
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    public void setMessageReceivedCallbacks(String namespace, Cast.MessageReceivedCallback callback) throws IOException {
        callbacks.put(namespace, callback);
    }

    public void removeMessageReceivedCallbacks(String namespace) throws IOException {
        callbacks.remove(namespace);
    }

    /** The receiver's side: the messages it got on the namespace, in order. */
    public List<String> getReceivedMessages(String namespace) {
        List<String> messages = sent.get(namespace);
        return messages == null ? Collections.<String>emptyList() : Collections.unmodifiableList(messages);
    }

    /** The receiver's side: it sends a message on the namespace to the sender's callback. */
    public void receiverSends(String namespace, String message) {
        Cast.MessageReceivedCallback callback = callbacks.get(namespace);
        if (callback != null) {
            callback.onMessageReceived(device, namespace, message);
        }
    }
}
