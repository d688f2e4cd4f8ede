/*
 * Starts a StandInServer, writes its http URL into the app's config preferences under SP_HOST_KEY,
 * and calls initConfig so the app rereads that setting. startWith does the same with a rewritten
 * copy of the server's data. waitFor drives the main looper until a condition holds.
 */
package com.zalredor.sase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zalredor.dtbase.app.App;
import com.zalredor.sase.anutil.AppConstants;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * For tests: the server stand-in, with the app's server setting pointed at it.
 */
public final class StandIn {

    public static StandInServer start() {
        StandInServer server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the value is stored before initConfig runs.
        app.getSharedPreferences("config", 0).edit().putString(AppConstants.SP_HOST_KEY, server.httpUrl()).commit();
        ((App) app).initConfig();
        return server;
    }

    /** As start(), serving the data file with each from replaced by to. */
    public static StandInServer startWith(String from, String to) throws IOException {
        Path data = Files.createTempFile("standin", ".json");
        Files.writeString(data, Files.readString(Path.of(StandInServer.DATA_FILE)).replace(from, to));
        // The property is set only while start() runs and is cleared even if start() throws, so
        // later starts serve the usual data file.
        System.setProperty("standin.data", data.toString());
        try {
            return start();
        } finally {
            System.clearProperty("standin.data");
        }
    }

    /** Runs the main looper until done, for at most 30 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 3000 rounds with 10 ms of sleep each, about 30 s; it returns without failing if
        // done never holds, so the caller's own assertions decide.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
