package com.selnelix.react.util;

import com.facebook.react.module.annotations.ReactModule;

/**
 * Gives the name under which JS reaches a native module: the name of its ReactModule annotation,
 * or else its class name less a trailing "Module".
 */
public final class ModuleNameResolver {

    private static final String MODULE_SUFFIX = "Module";

    private ModuleNameResolver() {
    }

    public static String resolve(Class<?> moduleClass) {
        ReactModule annotation = moduleClass.getAnnotation(ReactModule.class);
        if (annotation != null) {
            return annotation.name();
        }
        String name = moduleClass.getSimpleName();
        if (name.endsWith(MODULE_SUFFIX) && name.length() > MODULE_SUFFIX.length()) {
            return name.substring(0, name.length() - MODULE_SUFFIX.length());
        }
        return name;
    }
}
