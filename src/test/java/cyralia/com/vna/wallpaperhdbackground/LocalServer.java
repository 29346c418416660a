/*
 * Test helper that serves in-memory bodies over real HTTP so the app's network code runs
 * unchanged, and that drives Robolectric's main looper while background work finishes. Tests fill
 * files before the app requests them and stop server when done.
 */
package cyralia.com.vna.wallpaperhdbackground;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** Serves the given bodies by path on 127.0.0.1, 404 for any other path. */
class LocalServer {

    final Map<String, byte[]> files = new HashMap<>();
    final HttpServer server;

    LocalServer() throws IOException {
        // Port 0 lets the system pick a free port, which url then reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // A length of -1 tells HttpServer there is no body, so the 404 goes out empty.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Runs the main looper until the condition holds, for at most 15 s. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // The sleep gives real network threads time to run while idleFor advances the paused main
        // looper's clock; the condition is checked first, so the method returns at once when it
        // already holds, and the timeout counts wall time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
