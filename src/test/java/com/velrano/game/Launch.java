package com.velrano.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Shared test helper: starts the app as Android does, reads what reaches Unity, serves HTTP on 127.0.0.1. */
public class Launch {

    /** MyApplication + MainActivity, launched as Android launches them, with the main looper run. */
    public static MainActivity start() {
        // setup() runs create, start, postCreate and resume and makes the activity visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The start asks for its permissions (request 1): that ask stays unanswered.
        shadowOf(activity).getNextStartedActivity();
        return activity;
    }

    /** Runs what is due on the main looper (HandleMsg, ad callbacks). */
    public static void idle() {
        // Runs only tasks due now. Delayed ones need idleFor with a duration.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages of one type sent to Unity so far, oldest first. */
    public static List<JSONObject> messages(String msgType) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            // Messages to Unity appear as UnityPlayer log lines of the form
            // "<GAME_OBJECT>.<METHOD>: <json>". Lines without this prefix, such as lifecycle calls
            // or injectEvent, are skipped.
            String prefix = UnityMsg.GAME_OBJECT + "." + UnityMsg.METHOD + ": ";
            if (item.msg.startsWith(prefix)) {
                JSONObject json = new JSONObject(item.msg.substring(prefix.length()));
                if (json.getString("msgType").equals(msgType)) {
                    found.add(json);
                }
            }
        }
        return found;
    }

    /** Waits (running the main looper) for a message of that type from any thread; returns the newest. */
    public static JSONObject await(String msgType) throws Exception {
        // Tries 100 times, 50 ms apart (about 5 s). Returning the newest lets a later call see a
        // second message of the same type.
        for (int i = 0; i < 100; i++) {
            idle();
            List<JSONObject> found = messages(msgType);
            if (!found.isEmpty()) {
                return found.get(found.size() - 1);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + msgType + " message reached Unity");
    }

    /** A local HTTP server that Constants.WEB_URL points at; keeps each request's path and query, answers body. */
    public static class Server implements AutoCloseable {
        public final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();
        private final HttpServer server;

        public Server(byte[] body) throws Exception {
            // Port 0 lets the system pick a free port, which url() reads back.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                // Only the path and query are kept: getRequestURI on the server side has no scheme
                // or host.
                requests.add(exchange.getRequestURI().toString());
                // For an empty body the length 0 makes HttpServer use chunked encoding. close()
                // ends the stream, so the client still reads an empty body.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
            // The app sends to this server from now on. close() does not reset WEB_URL.
            Constants.WEB_URL = url();
        }

        public String url() {
            return "http://127.0.0.1:" + server.getAddress().getPort();
        }

        /** The next request whose path starts with prefix, waiting up to 5 s; null if none came. */
        public String next(String prefix) throws InterruptedException {
            // Requests that don't match are taken off the queue and lost to later calls. Each poll
            // waits up to 5 s, so unrelated traffic can stretch the total wait.
            for (String request = requests.poll(5, TimeUnit.SECONDS); request != null; request = requests.poll(5, TimeUnit.SECONDS)) {
                if (request.startsWith(prefix)) {
                    return request;
                }
            }
            return null;
        }

        @Override
        public void close() {
            // Delay 0 stops at once without waiting for open exchanges.
            server.stop(0);
        }
    }
}
