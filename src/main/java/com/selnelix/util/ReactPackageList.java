package com.selnelix.util;

import com.BV.LinearGradient.LinearGradientPackage;
import com.airbnb.android.react.lottie.LottiePackage;
import com.chirag.RNMail.RNMail;
import com.dylanvann.fastimage.FastImageViewPackage;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainPackageConfig;
import com.facebook.react.shell.MainReactPackage;
import com.selnelix.react.packages.AnimatedLoadingPackage;
import com.selnelix.react.packages.AppPackageEight;
import com.selnelix.react.packages.AppPackageEighteen;
import com.selnelix.react.packages.AppPackageEleven;
import com.selnelix.react.packages.AppPackageFifteen;
import com.selnelix.react.packages.AppPackageFive;
import com.selnelix.react.packages.AppPackageFour;
import com.selnelix.react.packages.AppPackageFourteen;
import com.selnelix.react.packages.AppPackageNine;
import com.selnelix.react.packages.AppPackageNineteen;
import com.selnelix.react.packages.AppPackageOne;
import com.selnelix.react.packages.AppPackageSeven;
import com.selnelix.react.packages.AppPackageSeventeen;
import com.selnelix.react.packages.AppPackageSix;
import com.selnelix.react.packages.AppPackageSixteen;
import com.selnelix.react.packages.AppPackageTen;
import com.selnelix.react.packages.AppPackageThirteen;
import com.selnelix.react.packages.AppPackageThree;
import com.selnelix.react.packages.AppPackageTwelve;
import com.selnelix.react.packages.AppPackageTwenty;
import com.selnelix.react.packages.AppPackageTwentyFive;
import com.selnelix.react.packages.AppPackageTwentyFour;
import com.selnelix.react.packages.AppPackageTwentyOne;
import com.selnelix.react.packages.AppPackageTwentySix;
import com.selnelix.react.packages.AppPackageTwentyThree;
import com.selnelix.react.packages.AppPackageTwentyTwo;
import com.selnelix.react.packages.AppPackageTwo;
import com.selnelix.react.packages.RNAudioPlayerPackage;
import com.selnelix.react.packages.RNChromecastPackage;
import com.selnelix.react.packages.RNMyAccountPackage;
import com.bratevel.data.react.modules.packages.ReactModulePackage;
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
public class ReactPackageList {
    /**
     * Every call creates new instances of each package. The image pipeline configuration reaches
     * React Native only through MainReactPackage's Fresco setting.
     */
    public static List<ReactPackage> createReactPackages(final ImagePipelineConfig configuration) {
        // Arrays.asList returns a fixed-size list: set works, but add or remove throws
        // UnsupportedOperationException. Packages therefore have to be listed here rather than
        // appended by the caller. The returned list keeps exactly this order, with
        // MainReactPackage first.
        return Arrays.<ReactPackage>asList(
            new MainReactPackage(new MainPackageConfig.Builder().setFrescoConfig(configuration).build()),
            new RealmReactPackage(),
            new IdentityReactPackage(),
            new AppPackageOne(),
            new AppPackageTwo(),
            new AppPackageThree(),
            new AppPackageFour(),
            new AppPackageFive(),
            new AppPackageSix(),
            new AppPackageSeven(),
            new AppPackageEight(),
            new AppPackageNine(),
            new AppPackageTen(),
            new AppPackageEleven(),
            new AppPackageTwelve(),
            new AppPackageThirteen(),
            new RNMail(),
            new AppPackageFourteen(),
            new AppPackageFifteen(),
            new AppPackageSixteen(),
            new AppPackageSeventeen(),
            new AppPackageEighteen(),
            new AppPackageNineteen(),
            new LinearGradientPackage(),
            new AppPackageTwenty(),
            new AppPackageTwentyOne(),
            new AppPackageTwentyTwo(),
            new AppPackageTwentyThree(),
            new AppPackageTwentyFour(),
            new RNCWebViewPackage(),
            new RNChromecastPackage(),
            new AppPackageTwentyFive(),
            new FastImageViewPackage(),
            new AsyncStoragePackage(),
            new NetInfoPackage(),
            new RNGestureHandlerPackage(),
            new AnimatedLoadingPackage(),
            new RNAudioPlayerPackage(),
            new AppPackageTwentySix(),
            new SafeAreaContextPackage(),
            new ReanimatedPackage(),
            new ReactModulePackage(),
            new LottiePackage(),
            new RNMyAccountPackage()
        );
    }
}
