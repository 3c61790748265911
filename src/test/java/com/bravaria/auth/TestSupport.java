package com.bravaria.auth;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import app.ui.AccountDatabaseHelper;
import com.bravaria.auth.application.BravariaApplication;
import java.util.function.BooleanSupplier;
import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import server.AuthServer;

/** Shared by the tests: waiting for the app's background work, and the server stand-in on a free loopback port. */
public final class TestSupport {
    private TestSupport() {}

    private static BravariaApplication previousApplication;

    /**
     * Waits for BravariaApplication's start-up work, done on its app-lock thread, and drops the process-wide database
     * helper of the previous test's application. The user has allowed notifications, so MainActivity asks for nothing.
     */
    public static BravariaApplication startApplication() throws InterruptedException {
        BravariaApplication app = (BravariaApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        BuildersKt.runBlocking(app.getLockDispatcher(), (scope, continuation) -> Unit.INSTANCE);
        AccountDatabaseHelper.instance = null;
        // The previous test's reminder timers still run and read the shared preferences: its app is no longer in front.
        if (previousApplication != null) previousApplication.getInForeground().set(false);
        previousApplication = app;
        return app;
    }

    /** Runs the main looper until the condition holds (work on IO threads posts back to it), or fails after 10 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for: " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the server stand-in and points the app at it through the SERVER_URL setting. */
    public static final class ServerRule extends ExternalResource {
        public AuthServer server;

        @Override
        protected void before() throws Exception {
            server = AuthServer.start(0);
            Context app = RuntimeEnvironment.getApplication();
            app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit()
                    .putString("SERVER_URL", "http://127.0.0.1:" + server.port() + "/").commit();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }
}
