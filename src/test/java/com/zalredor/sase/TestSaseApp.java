/*
 * Makes Retrofit choose its Android platform, which answers on the main thread, when the test JVM
 * loads the app; the static block reports the VM as Dalvik only while retrofit2.Platform is
 * initialised.
 */
package com.zalredor.sase;

/**
 * The application Robolectric runs in every test ("Test" + the manifest's application class).
 * Retrofit picks its platform once, by java.vm.name: on a phone (Dalvik) it answers on the main
 * thread, as the screens expect; this makes it pick the same under the test JVM.
 */
public class TestSaseApp extends SaseApp {
    static {
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            // The name is restored in finally, so only that class initialisation sees the changed
            // value.
            System.setProperty("java.vm.name", vmName);
        }
    }
}
