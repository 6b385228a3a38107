/*
 * Stand-in for the plugin host library (com.ixrorix.core): one loaded plugin.
 */
package com.ixrorix.core.internal;

public class LoadedPlugin {

    private final String packageName;
    private final ClassLoader classLoader;

    public LoadedPlugin(String packageName, ClassLoader classLoader) {
        this.packageName = packageName;
        this.classLoader = classLoader;
    }

    public String getPackageName() {
        return packageName;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }
}
