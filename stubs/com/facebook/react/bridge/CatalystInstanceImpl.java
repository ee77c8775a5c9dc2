// Stand-in for React Native's JNI bridge instance (com.facebook.react.bridge.CatalystInstanceImpl): its native bridge and JS engine can't run here.
package com.facebook.react.bridge;

import android.content.res.AssetManager;

import androidx.annotation.Nullable;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.QueueThreadExceptionHandler;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.bridge.queue.ReactQueueConfigurationImpl;
import com.facebook.react.bridge.queue.ReactQueueConfigurationSpec;
import com.facebook.react.common.ReactConstants;
import com.facebook.react.turbomodule.core.interfaces.CallInvokerHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Java side of the bridge without the native one: it keeps the native modules, their queues and
 * the JS module proxies, tells the modules when the instance is set up and torn down, and loads the
 * JS bundle by name only (the bundle is not part of the project and no JS engine runs here). Calls
 * to JS functions and callbacks are logged and dropped, as a bridge with no JS behind it would,
 * unless a host (such as the start command) plays the JS side: then each call to a JS function is
 * handed to it.
 */
public class CatalystInstanceImpl implements CatalystInstance {

    /** Stands where the JS bundle would: hears each call that native code makes on a JS module. */
    public interface JsSide {
        void onCall(CatalystInstance instance, String module, String method, NativeArray arguments);
    }

    private static volatile @Nullable JsSide sJsSide;

    /** Sets (or, with null, removes) what plays the JS side for every instance. */
    public static void setJsSide(@Nullable JsSide jsSide) {
        sJsSide = jsSide;
    }

    private final ReactQueueConfigurationImpl mReactQueueConfiguration;
    private final JavaScriptModuleRegistry mJSModuleRegistry = new JavaScriptModuleRegistry();
    private final JSBundleLoader mJSBundleLoader;
    private final NativeModuleRegistry mNativeModuleRegistry;
    private final JSIModuleRegistry mJSIModuleRegistry = new JSIModuleRegistry();
    private final NativeModuleCallExceptionHandler mNativeModuleCallExceptionHandler;
    private final MessageQueueThread mNativeModulesQueueThread;
    private final CopyOnWriteArrayList<NotThreadSafeBridgeIdleDebugListener> mBridgeIdleListeners =
            new CopyOnWriteArrayList<>();
    private final JavaScriptContextHolder mJavaScriptContextHolder = new JavaScriptContextHolder(0);
    private volatile boolean mDestroyed;
    private boolean mInitialized;
    private boolean mJSBundleHasLoaded;
    private String mSourceURL;

    private CatalystInstanceImpl(ReactQueueConfigurationSpec reactQueueConfigurationSpec,
                                 JavaScriptExecutor jsExecutor,
                                 NativeModuleRegistry nativeModuleRegistry,
                                 JSBundleLoader jsBundleLoader,
                                 NativeModuleCallExceptionHandler nativeModuleCallExceptionHandler) {
        FLog.d(ReactConstants.TAG, "Initializing React Xplat Bridge (Java stand-in, executor " + jsExecutor.getName() + ").");
        mReactQueueConfiguration = ReactQueueConfigurationImpl.create(reactQueueConfigurationSpec,
                new QueueThreadExceptionHandler() {
                    @Override
                    public void handleException(Exception e) {
                        onNativeException(e);
                    }
                });
        mNativeModuleRegistry = nativeModuleRegistry;
        mJSBundleLoader = jsBundleLoader;
        mNativeModuleCallExceptionHandler = nativeModuleCallExceptionHandler;
        mNativeModulesQueueThread = mReactQueueConfiguration.getNativeModulesQueueThread();
    }

    public static class Builder {

        private @Nullable ReactQueueConfigurationSpec mReactQueueConfigurationSpec;
        private @Nullable JSBundleLoader mJSBundleLoader;
        private @Nullable NativeModuleRegistry mRegistry;
        private @Nullable JavaScriptExecutor mJSExecutor;
        private @Nullable NativeModuleCallExceptionHandler mNativeModuleCallExceptionHandler;

        public Builder setReactQueueConfigurationSpec(ReactQueueConfigurationSpec reactQueueConfigurationSpec) {
            mReactQueueConfigurationSpec = reactQueueConfigurationSpec;
            return this;
        }

        public Builder setRegistry(NativeModuleRegistry registry) {
            mRegistry = registry;
            return this;
        }

        public Builder setJSBundleLoader(JSBundleLoader jsBundleLoader) {
            mJSBundleLoader = jsBundleLoader;
            return this;
        }

        public Builder setJSExecutor(JavaScriptExecutor jsExecutor) {
            mJSExecutor = jsExecutor;
            return this;
        }

        public Builder setNativeModuleCallExceptionHandler(NativeModuleCallExceptionHandler handler) {
            mNativeModuleCallExceptionHandler = handler;
            return this;
        }

        public CatalystInstanceImpl build() {
            return new CatalystInstanceImpl(mReactQueueConfigurationSpec, mJSExecutor, mRegistry,
                    mJSBundleLoader, mNativeModuleCallExceptionHandler);
        }
    }

    @Override
    public void extendNativeModules(NativeModuleRegistry modules) {
        mNativeModuleRegistry.registerModules(modules);
    }

    @Override
    public void setSourceURLs(String deviceURL, String remoteURL) {
        mSourceURL = deviceURL;
    }

    @Override
    public void registerSegment(int segmentId, String path) {
    }

    /** The bundle is not in the project and no engine runs it: only its name is kept. */
    @Override
    public void loadScriptFromAssets(AssetManager assetManager, String assetURL, boolean loadSynchronously) {
        mSourceURL = assetURL;
        FLog.w(ReactConstants.TAG, "No JS engine: the bundle " + assetURL + " is not run");
    }

    @Override
    public void loadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously) {
        mSourceURL = sourceURL;
        FLog.w(ReactConstants.TAG, "No JS engine: the bundle " + sourceURL + " is not run");
    }

    @Override
    public void runJSBundle() {
        if (mJSBundleHasLoaded) {
            throw new AssertionError("JS bundle was already loaded!");
        }
        mJSBundleLoader.loadScript(this);
        mJSBundleHasLoaded = true;
    }

    @Override
    public boolean hasRunJSBundle() {
        return mJSBundleHasLoaded;
    }

    @Override
    public @Nullable String getSourceURL() {
        return mSourceURL;
    }

    /** No JS runs here, so the call reaches no function, but the host that plays the JS side. */
    @Override
    public void callFunction(final String module, final String method, final NativeArray arguments) {
        if (mDestroyed) {
            FLog.w(ReactConstants.TAG, "Calling JS function after bridge has been destroyed: " + module + "." + method);
            return;
        }
        JsSide jsSide = sJsSide;
        if (jsSide != null) {
            jsSide.onCall(this, module, method, arguments);
            return;
        }
        FLog.d(ReactConstants.TAG, "No JS engine: " + module + "." + method + " is not run");
    }

    @Override
    public void invokeCallback(final int callbackID, final NativeArrayInterface arguments) {
        if (mDestroyed) {
            FLog.w(ReactConstants.TAG, "Invoking JS callback after bridge has been destroyed.");
        }
    }

    /** Tells the native modules that the instance is going away, on their own queue, then stops the queues. */
    @Override
    public void destroy() {
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        mNativeModulesQueueThread.runOnQueue(new Runnable() {
            @Override
            public void run() {
                mNativeModuleRegistry.notifyJSInstanceDestroy();
                mJSIModuleRegistry.notifyJSInstanceDestroy();
                for (NotThreadSafeBridgeIdleDebugListener listener : mBridgeIdleListeners) {
                    listener.onBridgeDestroyed();
                }
                mReactQueueConfiguration.destroy();
            }
        });
    }

    @Override
    public boolean isDestroyed() {
        return mDestroyed;
    }

    /** Tells the native modules that the instance is set up, on their own queue. */
    @Override
    public void initialize() {
        if (mInitialized) {
            throw new AssertionError("This catalyst instance has already been initialized");
        }
        mInitialized = true;
        mNativeModulesQueueThread.runOnQueue(new Runnable() {
            @Override
            public void run() {
                mNativeModuleRegistry.notifyJSInstanceInitialized();
            }
        });
    }

    @Override
    public ReactQueueConfiguration getReactQueueConfiguration() {
        return mReactQueueConfiguration;
    }

    @Override
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return mJSModuleRegistry.getJavaScriptModule(this, jsInterface);
    }

    @Override
    public <T extends NativeModule> boolean hasNativeModule(Class<T> nativeModuleInterface) {
        return mNativeModuleRegistry.hasModule(nativeModuleInterface);
    }

    @Override
    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        return mNativeModuleRegistry.hasModule(nativeModuleInterface)
                ? mNativeModuleRegistry.getModule(nativeModuleInterface) : null;
    }

    @Override
    public NativeModule getNativeModule(String moduleName) {
        return mNativeModuleRegistry.hasModule(moduleName) ? mNativeModuleRegistry.getModule(moduleName) : null;
    }

    @Override
    public Collection<NativeModule> getNativeModules() {
        return new ArrayList<>(mNativeModuleRegistry.getAllModules());
    }

    @Override
    public void handleMemoryPressure(int level) {
    }

    @Override
    public void addBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener) {
        mBridgeIdleListeners.add(listener);
    }

    @Override
    public void removeBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener) {
        mBridgeIdleListeners.remove(listener);
    }

    @Override
    public void setGlobalVariable(String propName, String jsonValue) {
    }

    @Override
    public JavaScriptContextHolder getJavaScriptContextHolder() {
        return mJavaScriptContextHolder;
    }

    @Override
    public void addJSIModules(List<JSIModuleSpec> jsiModules) {
        mJSIModuleRegistry.registerModules(jsiModules);
    }

    @Override
    public JSIModule getJSIModule(JSIModuleType moduleType) {
        return mJSIModuleRegistry.getModule(moduleType);
    }

    @Override
    public void setTurboModuleManager(JSIModule module) {
    }

    @Override
    public @Nullable CallInvokerHolder getJSCallInvokerHolder() {
        return null;
    }

    @Override
    public @Nullable CallInvokerHolder getNativeCallInvokerHolder() {
        return null;
    }

    private void onNativeException(Exception e) {
        mNativeModuleCallExceptionHandler.handleException(e);
    }
}
