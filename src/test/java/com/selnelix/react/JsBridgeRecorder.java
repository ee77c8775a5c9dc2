/*
 * Everything here rests on one reflective proxy helper. A CatalystInstance proxy installed in a
 * new ReactApplicationContext routes getJSModule to recording JS module proxies. It routes native
 * module lookups to the map filled by add, and queue configuration to a thread proxy that runs
 * work inline. JS module calls land in calls in order, and callsTo filters them by name. Methods
 * no handler answers return null, or a zero or false value for primitive return types.
 */
package com.selnelix.react;

import android.content.Context;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The JS side of the bridge for tests: a ReactApplicationContext with a catalyst instance whose JS
 * modules record each call native code makes on them, and which hands out the native modules it is
 * given. Queued work runs at once on the calling thread.
 */
public final class JsBridgeRecorder {

    /** One call from native code to a JS module: "Module.method" and its arguments. */
    public static final class Call {
        /**
         * Simple name of the JS module type, a dot, then the method name.
         */
        public final String name;
        public final List<Object> args;

        Call(String name, Object[] args) {
            this.name = name;
            // A reflective proxy passes null arguments for a no-argument method, so that case
            // becomes an empty list. Arrays.asList gives a fixed-size list backed by the array.
            this.args = args == null ? new ArrayList<>() : Arrays.asList(args);
        }

        @Override
        public String toString() {
            // A call named "M.m" with arguments a and b prints as "M.m[a, b]".
            return name + args;
        }
    }

    public final List<Call> calls = new ArrayList<>();
    public final ReactApplicationContext context;
    /**
     * Keyed by the class given to add, so lookups must use that same class.
     */
    private final Map<Class<?>, NativeModule> nativeModules = new HashMap<>();

    public JsBridgeRecorder(Context app) {
        context = new ReactApplicationContext(app);
        context.initializeWithInstance(proxy(CatalystInstance.class, (name, args) -> {
            switch (name) {
                case "getJSModule":
                    return jsModule((Class<?>) args[0]);
                case "getNativeModule":
                    // Only lookups by Class are answered, and any other argument gets null.
                    return args[0] instanceof Class ? nativeModules.get(args[0]) : null;
                case "hasNativeModule":
                    return nativeModules.containsKey(args[0]);
                case "getReactQueueConfiguration":
                    // Each request builds fresh queue proxies, which share no state.
                    return queues();
                default:
                    return null;
            }
        }));
    }

    public <T extends NativeModule> T add(Class<T> type, T module) {
        nativeModules.put(type, module);
        return module;
    }

    public List<Call> callsTo(String name) {
        List<Call> out = new ArrayList<>();
        for (Call call : calls) {
            if (call.name.equals(name)) {
                out.add(call);
            }
        }
        return out;
    }

    private Object jsModule(Class<?> type) {
        return proxy(type, (name, args) -> {
            // Each call on any method of the JS module is recorded before null is returned.
            calls.add(new Call(type.getSimpleName() + "." + name, args));
            return null;
        });
    }

    private ReactQueueConfiguration queues() {
        MessageQueueThread thread = proxy(MessageQueueThread.class, (name, args) -> {
            if (name.equals("runOnQueue")) {
                ((Runnable) args[0]).run();
                return true;
            }
            // isOnThread always answers true, so checks that code runs on a given queue pass on
            // the test thread.
            return name.equals("isOnThread") ? true : null;
        });
        // Every getter on the configuration returns the same inline thread, so all queues behave
        // alike.
        return proxy(ReactQueueConfiguration.class, (name, args) -> name.startsWith("get") ? thread : null);
    }

    private interface Handler {
        Object handle(String name, Object[] args) throws Exception;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Handler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
            // Object's methods bypass the handler: hashCode and equals go by identity, and the
            // rest answer the simple type name.
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "hashCode":
                        return System.identityHashCode(self);
                    case "equals":
                        return self == args[0];
                    default:
                        return type.getSimpleName();
                }
            }
            Object result = handler.handle(method.getName(), args);
            // A null return for a primitive result cannot be unboxed, so it is replaced by a zero
            // or false of that type. Any other primitive falls to a short zero.
            if (result == null && method.getReturnType().isPrimitive()) {
                Class<?> r = method.getReturnType();
                if (r == boolean.class) return false;
                if (r == void.class) return null;
                if (r == long.class) return 0L;
                if (r == int.class) return 0;
                if (r == double.class) return 0d;
                if (r == float.class) return 0f;
                return (short) 0;
            }
            return result;
        });
    }
}
