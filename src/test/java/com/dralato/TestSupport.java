/*
 * Shared helpers for the Robolectric tests: one process-wide server that all HTTP and HTTPS
 * traffic is routed to, a polling wait that keeps the main looper running, a check on captured log
 * lines, and an ICallback that records its calls as strings. Tests call useServer in setup, start
 * asynchronous work, then await a condition built from logged or Recorder.has.
 */
package com.dralato;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dralato.release.ICallback;
import com.dralato.release.model.UserInfoModel;

import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

public class TestSupport {

    /**
     * Created by the first useServer call and kept for the whole JVM, so later tests reuse it; the
     * synchronized method guards it with the class lock.
     */
    private static StandInServer server;

    /** Starts the stand-in server once and sends every http:// and https:// request of the JVM to it. */
    public static synchronized StandInServer useServer() {
        if (server == null) {
            server = StandInServer.start().useAsProxy();
        }
        // Set on every call, not only the first, so a test that changed or cleared AuthUrl gets it
        // back at its next setup.
        System.setProperty("AuthUrl", "http://engine-auth.example/auth");
        return server;
    }

    /** Runs the main looper until the condition holds, for at most about ten seconds. */
    public static void await(BooleanSupplier condition) {
        // The condition is checked before each pass, so one that already holds returns without
        // idling; 500 passes with a 20 ms sleep each give the bound of about ten seconds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // Idling runs the callbacks posted to the main looper, while background threads go on
            // working during the sleep.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Checked once more after the loop so a timeout fails the test instead of returning
        // quietly.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * True when any captured line for the tag starts with the prefix, which lets tests ignore the
     * variable tail of a message.
     */
    public static boolean logged(String tag, String prefix) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** An ICallback that writes down what it is told. */
    public static class Recorder implements ICallback {
        /**
         * A copy-on-write list lets callbacks add entries from any thread while the test thread
         * iterates it in has or in an await condition.
         */
        public final List<String> calls = new CopyOnWriteArrayList<String>();

        public void initSuccess() { calls.add("initSuccess"); }
        /**
         * Only the user id is recorded, for example loginSuccess gp9.
         */
        public void loginSuccess(UserInfoModel model) { calls.add("loginSuccess " + model.id); }
        public void paySuccess() { calls.add("paySuccess"); }
        public void createRoleSuccess() { calls.add("createRoleSuccess"); }
        public void setGameInfoSuccess(String gameinfo) { calls.add("setGameInfoSuccess " + gameinfo); }
        public void logoutSuccess() { calls.add("logoutSuccess"); }
        public void exitSuccess() { calls.add("exitSuccess"); }
        public void onError(int code, String msg) { calls.add("onError " + code + " " + msg); }

        public boolean has(String prefix) {
            for (String call : calls) {
                if (call.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }
    }
}
