/*
 * Replaces DexFile under Robolectric so that ARouter's startup scan, which lists class names from
 * the app's dex, finds the generated route classes on the test class path instead.
 */
package com.zalredor.sase;

import com.google.common.reflect.ClassPath;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric there is no dex: ARouter's scan for its route tables gets the route classes
 * on the class path, as a phone's dex would list them.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    /**
     * Filled on the first entries() call and then shared by every instance for the rest of the
     * JVM.
     */
    private static List<String> routeClasses;

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() throws IOException {
        if (routeClasses == null) {
            List<String> names = new ArrayList<>();
            for (ClassPath.ClassInfo info : ClassPath.from(ShadowDexFile.class.getClassLoader()).getAllClasses()) {
                // The package must match exactly, so only classes directly in the routes package
                // are listed, not those in subpackages.
                if (info.getPackageName().equals("com.alibaba.android.arouter.routes")) {
                    names.add(info.getName());
                }
            }
            routeClasses = names;
        }
        return Collections.enumeration(routeClasses);
    }

    @Implementation
    protected void close() {
    }
}
