// Stand-in for Hermes' JS engine executor (com.facebook.hermes.reactexecutor.HermesExecutor): its native engine can't load here.
package com.facebook.hermes.reactexecutor;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.JavaScriptExecutor;

/**
 * The executor React Native picks when JSC is absent. It loads no engine library and holds no
 * native state; the bridge stand-in (CatalystInstanceImpl) runs without a JS engine.
 */
public class HermesExecutor extends JavaScriptExecutor {

    HermesExecutor(@Nullable RuntimeConfig config) {
        super(null);
    }

    @Override
    public String getName() {
        return "HermesExecutor";
    }

    /** No engine here, so no bytecode file can be loaded. */
    public static boolean canLoadFile(String path) {
        return false;
    }

    @Override
    public void close() {
    }
}
