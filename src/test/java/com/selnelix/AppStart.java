package com.selnelix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.google.android.gms.cast.framework.CastContext;
import com.selnelix.analytics.AnalyticsTracker;
import com.selnelix.app_init.AppInitProvider;
import com.selnelix.feature.DownloadFeature;
import com.selnelix.feature.Feature;
import com.selnelix.react.rnModule.RNConfigModule;
import com.selnelix.react.rnModule.RNInitialisationModule;
import com.selnelix.react.rnModule.RNTimeService;
import com.selnelix.player.contract.PlayerProvider;
import com.selnelix.player.core.PlayerFacade;
import com.selnelix.player.core.config.DownloadModule;
import com.selnelix.services.PlayerServiceLocator;
import com.sky.core.player.sdk.core.CoreSDK;
import com.sky.sps.client.SpsLibrary;
import com.sky.vault.cipher.ShadowKeyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The start command (README): runs the app in Robolectric from its manifest, the Application and
 * then the launcher activity and whatever that opens; prints the views and texts on screen and saves
 * a screenshot to target/screenshot.png. Not part of the test run (its name ends in no "Test").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowKeyManager.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity activity = startLauncher();
        for (int i = 0; i < 5; i++) {
            Intent next = nextStarted(activity);
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = start(next);
            waitForReact(RuntimeEnvironment.getApplication());
        }
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        print(root, "  ");
        screenshot(root, new File("target/screenshot.png"));
    }

    /**
     * Starts the app as a device does: the Application, the manifest's content providers (among them
     * the initializers), then the launcher activity, with this harness playing the JS bundle's part (with playJsSide,
     * unless a test has already set it up with calls of its own); waits for the React context and returns the launcher.
     */
    public static Activity startLauncher() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        if (launcher == null) {
            System.out.println("The manifest names no launcher activity in the build yet (com.selnelix.startup.StartupActivity).");
            fail("no launcher activity");
        }
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        return startLauncher(launch);
    }

    /** Starts the app as startLauncher() does, the launcher with the given intent (a link, for example). */
    public static Activity startLauncher(Intent launch) throws Exception {
        // A device always gives the app a native library directory; Robolectric leaves it unset, and
        // SoLoader (Fresco's and React Native's) reads it when it starts.
        File nativeLibraries = new File("target/native-libs");
        nativeLibraries.mkdirs();
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = nativeLibraries.getAbsolutePath();
        // Frames come at a device's pace (React Native's event and layout dispatch asks for one
        // frame after another; Robolectric would otherwise run them all at once, without end).
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        if (!jsSidePlayed) {
            playJsSide(null);
        }
        Timber.uprootAll();
        resumed.clear();
        installProviders(RuntimeEnvironment.getApplication());
        // The app's warnings and errors (its Timber log, whose trees the initializers set) are printed too.
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                if (priority >= Log.WARN) {
                    System.out.println("Log: " + message + (t != null && !message.contains(t.toString()) ? " " + t : ""));
                }
            }
        });
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity activity = start(launch);
        launcher = resumed.get(activity);
        waitForReact(RuntimeEnvironment.getApplication());
        return activity;
    }

    /**
     * Plays the JS bundle's part in the start-up hand-over, as the bundle calls the native modules
     * (no JS engine runs here): asked to initialise, JS sets up its services and calls initialiseDrm,
     * and once native code resolves that promise (its own initialisation is done) JS asks to launch the
     * app; asked for the configuration or the time, JS sends them back. The configuration is a plain one:
     * the SPS host is a local address where no server listens, and the one stream format the device plays.
     */
    public static void playJsSide(CatalystInstanceImpl.JsSide otherCalls) {
        playJsSide(Map.of(), otherCalls);
    }

    /** As {@link #playJsSide(CatalystInstanceImpl.JsSide)}, with more values in JS's configuration. */
    public static void playJsSide(Map<String, Object> moreConfig, CatalystInstanceImpl.JsSide otherCalls) {
        jsSidePlayed = true;
        Map<String, Object> config = new HashMap<>();
        config.put("territory", "DE");
        config.put("spsEndpointHost", "http://localhost:19099");
        config.put("sps", Map.of("capabilities", java.util.List.of(Map.of("acodec", "AAC", "container", "ISOBMFF",
                "protection", "WIDEVINE", "transport", "DASH", "vcodec", "H264"))));
        config.put("convivaMobileApp", new HashMap<String, Object>());
        config.put("kidsDownloadsClassificationWhitelistFilter", java.util.List.of("KIDS"));
        config.put("downloadsClassificationWhitelistFilter", java.util.List.of("MOVIES"));
        config.put("stylesheet", Map.of("sectionNavigations", Map.of("/live/kids", Map.of("watchLiveGridLayout", "portrait"))));
        config.putAll(moreConfig);
        CatalystInstanceImpl.setJsSide((instance, module, method, arguments) -> {
            if (earlierApp(instance)) {
                return;
            }
            MessageQueueThread nativeModules = instance.getReactQueueConfiguration().getNativeModulesQueueThread();
            System.out.println("JS: " + module + "." + method + " " + ((ReadableArray) arguments).toArrayList());
            switch (module + "." + method) {
                case "JSInitialisationModule.initialise": {
                    RNInitialisationModule initialisation = instance.getNativeModule(RNInitialisationModule.class);
                    nativeModules.runOnQueue(() -> initialisation.initialiseDrm(new PromiseImpl(
                            done -> nativeModules.runOnQueue(() -> initialisation.launchApp(false, null, null)),
                            failed -> System.out.println("JS: native initialisation failed"))));
                    break;
                }
                case "JSConfigModule.getAllConfigValues": {
                    int requestId = ((ReadableArray) arguments).getInt(0);
                    RNConfigModule configModule = instance.getNativeModule(RNConfigModule.class);
                    nativeModules.runOnQueue(() -> configModule.receivedConfig(requestId, Arguments.makeNativeMap(config)));
                    break;
                }
                case "JSTimeServiceModule.getTimestamp": {
                    RNTimeService time = instance.getNativeModule(RNTimeService.class);
                    nativeModules.runOnQueue(() -> {
                        time.receivedTimestamp(System.currentTimeMillis() / 1000.0);
                        timesAnswered.incrementAndGet();
                    });
                    break;
                }
                default:
                    if (otherCalls != null) {
                        otherCalls.onCall(instance, module, method, arguments);
                    }
                    break;
            }
        });
    }

    /** How many times JS has answered the app's request for the time. */
    public static final AtomicInteger timesAnswered = new AtomicInteger();

    /**
     * Whether the bridge is an earlier test's app's: its threads (a start-up, a request under way) outlive
     * that test, but on a device its JS would have ended with it, so the JS side of this test's app does not answer it.
     */
    private static boolean earlierApp(CatalystInstance instance) {
        Application app = RuntimeEnvironment.getApplication();
        ReactNativeHost host = app instanceof ReactApplication ? ((ReactApplication) app).getReactNativeHost() : null;
        if (host == null || !host.hasInstance()) {
            return false;
        }
        ReactContext current = host.getReactInstanceManager().getCurrentReactContext();
        return current != null && current.getCatalystInstance() != instance;
    }

    /**
     * Ends the harness's part of the JS side (tests call it when they are done) and leaves the process
     * as a new one finds it for the next test: the app's analytics thread has run what the app posted
     * to it, and no singleton keeps an earlier app's SPS client, repositories or feature
     * toggles (Robolectric gives each test a new Application, whose stores start empty).
     */
    public static void stopJsSide() {
        // A device destroys the launcher once it has finished, and with it its start-up (StartupActivity.onDestroy
        // disposes it); Robolectric destroys nothing, and a start-up still running would end in the next test and set
        // off that app's launch (the launch promise is one a process, RNInitialisationModule) before its own start-up
        // is done. Only the destruction is run: a stop would also release the player (ForegroundTracker).
        if (launcher != null) {
            launcher.destroy();
            launcher = null;
        }
        CatalystInstanceImpl.setJsSide(null);
        jsSidePlayed = false;
        java.util.concurrent.CountDownLatch analytics = new java.util.concurrent.CountDownLatch(1);
        new AnalyticsTracker(RuntimeEnvironment.getApplication()).getHandler().post(analytics::countDown);
        try {
            analytics.await(10, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        forgetEarlierApps();
    }

    /**
     * Sets the static fields that the program assigns (not final) of the singletons that keep an app to
     * null, and empties the feature toggle caches, as a new process has them.
     */
    private static void forgetEarlierApps() {
        Feature.clearCache();
        DownloadFeature.clearCache();
        for (Class<?> cls : new Class<?>[] {PlayerServiceLocator.class, ServiceLocator.class, SpsLibrary.class,
                CastContext.class, CoreSDK.class,
                // (the in-process broadcasts, whose receivers are the earlier apps' DRM and download parts)
                androidx.localbroadcastmanager.content.LocalBroadcastManager.class}) {
            for (java.lang.reflect.Field field : cls.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (java.lang.reflect.Modifier.isStatic(modifiers) && !java.lang.reflect.Modifier.isFinal(modifiers)
                        && !field.getType().isPrimitive()) {
                    try {
                        field.setAccessible(true);
                        field.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        // The player service (one a process) gets a new module, whose gateway takes the SDK of the next app.
        try {
            java.lang.reflect.Field module = PlayerFacade.class.getDeclaredField("module");
            module.setAccessible(true);
            module.set(PlayerProvider.INSTANCE.getPlayer(), new DownloadModule());
            java.lang.reflect.Field ovp = PlayerFacade.class.getDeclaredField("ovpInstance");
            ovp.setAccessible(true);
            ovp.set(PlayerProvider.INSTANCE.getPlayer(), null);
            // So do the player's DRM manager and its controller (one a process), with the earlier app's DRM state.
            for (String drm : new String[] {"DrmManager", "DrmControllerImpl"}) {
                java.lang.reflect.Field instance = Class.forName("com.sky.playerframework.player.coreplayer.drm." + drm)
                        .getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // An ended process takes its timers with it: the Rx computation threads start afresh. (A TV guide row polls
        // its listings every minute while its screen shows, TvGuideListingsInteractor; the earlier app's screens stay
        // shown, and their polls would post into the next app's start-up.)
        io.reactivex.Scheduler computation = io.reactivex.schedulers.Schedulers.computation();
        computation.shutdown();
        computation.start();
    }

    private static boolean jsSidePlayed;

    /** The launcher this harness started last, until the test ends. */
    private static ActivityController<?> launcher;

    /** The activities this harness started that are still resumed, with their controllers. */
    private static final Map<Activity, ActivityController<?>> resumed = new WeakHashMap<>();

    /**
     * Waits (up to thirty seconds) for the activity to start another one, as the launcher does once JS asks it to.
     * As on a device, an activity that this harness started is then paused before the other one comes up (React
     * takes the next resumed activity as its host only once the one before has paused).
     */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            // The main thread's clock moves on with the waiting, so that frames come (a pending
            // layout holds back the main thread's other messages until its frame).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                ActivityController<?> controller = resumed.remove(activity);
                if (controller != null) {
                    controller.pause();
                }
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * Creates the manifest's content providers as the device does when the process starts (among
     * them androidx.startup's InitializationProvider, which runs the app's initializers); Robolectric
     * creates none by itself.
     */
    @SuppressWarnings("unchecked")
    private static void installProviders(Application app) throws Exception {
        // Each run is a new process to the app, but androidx.startup keeps the initializers it ran
        // in a static that outlives a test.
        java.lang.reflect.Field initializer = androidx.startup.AppInitializer.class.getDeclaredField("sInstance");
        initializer.setAccessible(true);
        initializer.set(null, null);
        // So does the app's own holder of its start-up tasks, which are bound to the Application.
        java.lang.reflect.Field initTasks = AppInitProvider.class.getDeclaredField("initTasks");
        initTasks.setAccessible(true);
        initTasks.set(AppInitProvider.getInstance(), null);
        // And the singletons that keep an earlier app (a test that ended without stopJsSide).
        forgetEarlierApps();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        if (info.providers == null) {
            return;
        }
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    /**
     * React Native makes its context on a thread of its own and then hands it to the screens on the
     * main thread: waits (up to five seconds) until it is there.
     */
    private static void waitForReact(Application app) throws InterruptedException {
        if (!(app instanceof ReactApplication) || !((ReactApplication) app).getReactNativeHost().hasInstance()) {
            return;
        }
        ReactInstanceManager manager = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager();
        for (int i = 0; i < 50 && manager.getCurrentReactContext() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("React context: " + (manager.getCurrentReactContext() != null ? "ready" : "not ready"));
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("Starting " + cls.getName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        resumed.put(controller.get(), controller);
        return controller.get();
    }

    /** Prints the visible views under view: class, id, text, and the address a web view loads. */
    public static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(name(view));
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof WebView) {
            line.append(" loads ").append(shadowOf((WebView) view).getLastLoadedUrl());
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /** The view's class and, where it has one, its id's name. */
    public static String name(View view) {
        if (view.getId() == View.NO_ID) {
            return view.getClass().getSimpleName();
        }
        try {
            return view.getClass().getSimpleName() + " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return view.getClass().getSimpleName() + " #" + Integer.toHexString(view.getId());
        }
    }

    private static void screenshot(View root, File file) throws Exception {
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        // Frames are paused (see start), so the window may not have been laid out yet.
        if (root.getWidth() == 0 || root.isLayoutRequested()) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());
    }
}
