// The device side of the FCM stand-in, in the app's process: Google's FCM cannot be had here, so
// the stand-in server stubs/fcm-server.js (started by server/cloud.sh, on the address of the app's
// setting fcm_send_url) takes the sends, and this class takes the pushes for this device. When the
// FirebaseInstallations stand-in hands out this installation's token, it registers the token with
// that server together with the loopback address of a small JDK HttpServer of its own, started on
// the first registration and kept for the rest of the process.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Takes each push that the stand-in server forwards to this device, a JSON object of the message's
 * data, and hands it as a {@link RemoteMessage} to onMessageReceived of the app's messaging service
 * (the service its manifest declares for com.google.firebase.MESSAGING_EVENT), on the main looper.
 */
public final class FcmDeviceEndpoint {
    private static final String TAG = "FcmDeviceEndpoint";
    private static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    private static HttpServer server;

    private FcmDeviceEndpoint() {
    }

    /**
     * Registers the token with the stand-in server, so that sends to it are pushed here. Without
     * the server (the cloud backend is not started) the token is only logged as not registered.
     */
    public static synchronized void register(Context context, String token) {
        int urlId = context.getResources().getIdentifier("fcm_send_url", "string", context.getPackageName());
        URI url = URI.create(context.getString(urlId));
        try {
            if (server == null) {
                server = start(url.getHost());
            }
            String address = "http://" + url.getHost() + ":" + server.getAddress().getPort() + "/push";
            byte[] body = new JSONObject().put("token", token).put("address", address).toString()
                    .getBytes(StandardCharsets.UTF_8);
            HttpURLConnection http = (HttpURLConnection) url.resolve("register").toURL().openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = http.getOutputStream()) {
                out.write(body);
            }
            if (http.getResponseCode() != 200) {
                throw new IOException("answered " + http.getResponseCode());
            }
        } catch (IOException | JSONException e) {
            Log.w(TAG, "cannot register the token with the FCM stand-in server at " + url, e);
        }
    }

    private static HttpServer start(String host) throws IOException {
        HttpServer created = HttpServer.create(new InetSocketAddress(host, 0), 0);
        created.createContext("/push", new PushHandler());
        created.setExecutor(Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, TAG);
                thread.setDaemon(true);
                return thread;
            }
        }));
        created.start();
        return created;
    }

    /**
     * Hands the message to the app's messaging service, as the system does for a push.
     */
    static void deliver(Context context, RemoteMessage message) {
        Intent event = new Intent(MESSAGING_EVENT).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(event, 0);
        if (services.isEmpty()) {
            Log.w(TAG, "the app declares no service for " + MESSAGING_EVENT + ": push dropped");
            return;
        }
        FirebaseMessagingService service;
        try {
            service = (FirebaseMessagingService) context.getClassLoader()
                    .loadClass(services.get(0).serviceInfo.name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create the messaging service", e);
        }
        service.handleMessage(context, message);
    }

    private static final class PushHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                Map<String, String> data = new HashMap<>();
                try {
                    JSONObject payload = new JSONObject(readBody(exchange.getRequestBody()));
                    Iterator<String> keys = payload.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        data.put(key, payload.getString(key));
                    }
                } catch (JSONException e) {
                    reply(exchange, 400, e.getMessage());
                    return;
                }
                final Context context = ActivityThread.currentApplication();
                final RemoteMessage message = new RemoteMessage(data);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(context, message);
                    }
                });
                reply(exchange, 200, "{}");
            } finally {
                exchange.close();
            }
        }

        private static String readBody(InputStream body) throws IOException {
            return new String(body.readAllBytes(), StandardCharsets.UTF_8);
        }

        private static void reply(HttpExchange exchange, int status, String text) throws IOException {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }
}
