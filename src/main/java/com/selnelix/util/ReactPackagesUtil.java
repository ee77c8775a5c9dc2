/*
 * Assembles, in one fixed order, the React Native packages the application registers: the core
 * shell package, community and third-party library packages, and the packages from
 * com.selnelix.react.packages. Each call builds new instances of every package, so two calls never
 * share package objects. The image pipeline configuration handed in reaches only the core package,
 * where it becomes the Fresco setting of its package config; no other package is given it.
 */
package com.selnelix.util;

import com.BV.LinearGradient.LinearGradientPackage;
import com.airbnb.android.react.lottie.LottiePackage;
import com.bratevel.data.react.modules.packages.ReactModulePackage;
import com.chirag.RNMail.RNMail;
import com.dylanvann.fastimage.FastImageViewPackage;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainPackageConfig;
import com.facebook.react.shell.MainReactPackage;
import com.selnelix.react.packages.AnimatedLoadingPackage;
import com.selnelix.react.packages.RNAdSmartTrackingPackage;
import com.selnelix.react.packages.RNAnalyticsPackage;
import com.selnelix.react.packages.RNApptimizePackage;
import com.selnelix.react.packages.RNConfigPackage;
import com.selnelix.react.packages.RNCustomAlertPackage;
import com.selnelix.react.packages.RNDevicePackage;
import com.selnelix.react.packages.RNDownloadsPackage;
import com.selnelix.react.packages.RNInAppNotificationPackage;
import com.selnelix.react.packages.RNInitialisationPackage;
import com.selnelix.react.packages.RNLabelingPackage;
import com.selnelix.react.packages.RNLeavingContentAnalyticsPackage;
import com.selnelix.react.packages.RNLeavingContentPackage;
import com.selnelix.react.packages.RNMenuCommunicatorPackage;
import com.selnelix.react.packages.RNMyTvPackage;
import com.selnelix.react.packages.RNOnLayoutPackage;
import com.selnelix.react.packages.RNParentalPinPackage;
import com.selnelix.react.packages.RNPcmsLanguagePackage;
import com.selnelix.react.packages.RNPlayerPackage;
import com.selnelix.react.packages.RNPreferencesPackage;
import com.selnelix.react.packages.RNPushNotificationPackage;
import com.selnelix.react.packages.RNReduxPackage;
import com.selnelix.react.packages.RNRequestDispatcherPackage;
import com.selnelix.react.packages.RNSettingCommunicatorPackage;
import com.selnelix.react.packages.RNSignOutHandlerPackage;
import com.selnelix.react.packages.RNSignaturePackage;
import com.selnelix.react.packages.RNStartupAnimationPackage;
import com.selnelix.react.packages.RNTimeServicePackage;
import com.selnelix.react.packages.RNUpdateCacheStreamPositionPackage;
import com.selnelix.react.packages.VideoBackgroundPackage;
import com.selnelix.react.packages.RNAudioPlayerPackage;
import com.selnelix.react.packages.RNChromecastPackage;
import com.selnelix.react.packages.RNMyAccountPackage;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;
import com.reactnativecommunity.netinfo.NetInfoPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.sky.skyid.react.IdentityReactPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.swmansion.reanimated.ReanimatedPackage;
import com.th3rdwave.safeareacontext.SafeAreaContextPackage;

import io.realm.react.RealmReactPackage;

import java.util.Arrays;
import java.util.List;

/**
 * Package utility class, used simply to add react packages to the Application.
 */
public class ReactPackagesUtil {
    /**
     * The configuration argument is not checked here before it goes to
     * MainPackageConfig.Builder.setFrescoConfig. The built config is what MainReactPackage is
     * constructed with, so the core package's image loading settings come only from this argument.
     */
    public static List<ReactPackage> getPackages(final ImagePipelineConfig configuration) {
        // The explicit ReactPackage type witness makes the element type ReactPackage instead of
        // whatever common type the compiler would infer from the mixed package classes.
        // Arrays.asList returns a fixed-size list backed by its argument array, so callers can
        // replace elements, but add or remove throws UnsupportedOperationException; copy it into
        // an ArrayList first if packages must be appended. Entries keep the order written here,
        // with MainReactPackage first and RNMyAccountPackage last, and a newly added package needs
        // its own constructor call in this list.
        return Arrays.<ReactPackage>asList(
            new MainReactPackage(new MainPackageConfig.Builder().setFrescoConfig(configuration).build()),
            new RealmReactPackage(),
            new IdentityReactPackage(),
            new RNConfigPackage(),
            new RNInitialisationPackage(),
            new RNLabelingPackage(),
            new RNDevicePackage(),
            new RNPcmsLanguagePackage(),
            new RNReduxPackage(),
            new RNMenuCommunicatorPackage(),
            new RNParentalPinPackage(),
            new RNDownloadsPackage(),
            new RNApptimizePackage(),
            new RNTimeServicePackage(),
            new RNRequestDispatcherPackage(),
            new RNPreferencesPackage(),
            new RNMail(),
            new RNInAppNotificationPackage(),
            new RNLeavingContentPackage(),
            new RNLeavingContentAnalyticsPackage(),
            new RNMyTvPackage(),
            new RNOnLayoutPackage(),
            new RNPlayerPackage(),
            new LinearGradientPackage(),
            new RNAnalyticsPackage(),
            new RNSignOutHandlerPackage(),
            new RNSettingCommunicatorPackage(),
            new RNCustomAlertPackage(),
            new RNPushNotificationPackage(),
            new RNCWebViewPackage(),
            new RNChromecastPackage(),
            new RNSignaturePackage(),
            new FastImageViewPackage(),
            new AsyncStoragePackage(),
            new NetInfoPackage(),
            new RNGestureHandlerPackage(),
            new AnimatedLoadingPackage(),
            new RNAudioPlayerPackage(),
            new RNStartupAnimationPackage(),
            new RNAdSmartTrackingPackage(),
            new RNUpdateCacheStreamPositionPackage(),
            new VideoBackgroundPackage(),
            new SafeAreaContextPackage(),
            new ReanimatedPackage(),
            new ReactModulePackage(),
            new LottiePackage(),
            new RNMyAccountPackage()
        );
    }
}
