// Stand-in for firebase-database, which is not served here: a small client of the Realtime
// Database's REST API with only the members that this app calls.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

public class DatabaseReference {

    private final String path;
    /** Listeners still attached; touched on the main thread only. */
    private final Set<ValueEventListener> listeners = new HashSet<>();

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * Reads the node once, as the REST API serves it at <database URL>/<path>.json, off the main
     * thread, and hands the result to the listener on the main thread unless it was removed first.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        listeners.add(listener);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String text = read();
                    Object value = new JSONTokener(text).nextValue();
                    // The tokener takes any bare word as a string; JSON quotes its strings.
                    if (value instanceof String && !text.trim().startsWith("\"")) {
                        throw new JSONException("Not JSON: " + text);
                    }
                    final DataSnapshot snapshot = new DataSnapshot(path, value);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listeners.contains(listener)) listener.onDataChange(snapshot);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listeners.contains(listener)) listener.onCancelled(new DatabaseError(e.toString()));
                        }
                    });
                }
            }
        }).start();
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }

    private String read() throws Exception {
        String base = System.getProperty("firebase.database.url");
        if (base == null) {
            throw new IllegalStateException("No database URL set in firebase.database.url");
        }
        InputStream input = new URL(base.replaceAll("/+$", "") + "/" + path + ".json").openStream();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            input.close();
        }
    }
}
