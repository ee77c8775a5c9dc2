/*
 * Contract for obtaining a CoreSDK instance, plus a selector-based dispatch entry point.
 */
package sky.wrapper.tv.player.coreVideoSDK;

import com.sky.core.player.sdk.core.CoreSDK;

import org.jetbrains.annotations.NotNull;

public interface CoreVideoSdkCreator {
    @NotNull
    CoreSDK create();

    Object dispatch(int selector, Object... args);
}
