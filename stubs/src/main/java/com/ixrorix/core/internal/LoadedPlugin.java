/*
 * Stand-in for the plugin host library (com.ixrorix.core): one loaded plugin.
 */
package com.ixrorix.core.internal;

public class LoadedPlugin {

    private final ClassLoader classLoader;

    public LoadedPlugin(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }
}
