/*
 * CoreVideoSdkCreator implementation that returns the shared CoreSDK from
 * CoreSDK.Instances.getInstance(). Both create and dispatch go through one private selector
 * switch.
 */
package sky.wrapper.tv.player.coreVideoSDK;

import androidx.compose.runtime.internal.StabilityInferred;

import com.sky.core.player.sdk.core.CoreSDK;

import ij.DispatchKeys;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class CoreVideoSdkCreatorImpl implements CoreVideoSdkCreator {
    public static final int $stable = 0;

    @Override // sky.wrapper.tv.player.coreVideoSDK.CoreVideoSdkCreator
    @NotNull
    public CoreSDK create() {
        return (CoreSDK) resolveCoreSdk(923);
    }

    private Object resolveCoreSdk(int selector, Object... args) {
        // Selector 923 returns the SDK only when its remainder against the DispatchKeys-derived
        // divisor is still 923. Every other remainder returns null, which create would pass on
        // despite its NotNull annotation.
        switch (selector % (0xde86398d ^ DispatchKeys.value())) {
            case 923:
                return CoreSDK.Instances.getInstance();
            default:
                return null;
        }
    }

    @Override // sky.wrapper.tv.player.coreVideoSDK.CoreVideoSdkCreator
    public Object dispatch(int selector, Object... args) {
        return resolveCoreSdk(selector, args);
    }
}
