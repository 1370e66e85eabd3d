// A small stand-in for Google's FCM send service (its legacy HTTP endpoint fcm/send), which cannot
// be had here. It sits next to the FirebaseMessaging stand-in: a JDK HttpServer on the loopback
// address of the app's setting fcm_send_url, started the first time the app uses the
// FirebaseMessaging or FirebaseInstallations stand-in, and kept for the rest of the process.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.installations.FirebaseInstallations;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Takes a send request as FCM's legacy HTTP API does: a POST with an "Authorization: key=..."
 * header and a JSON body naming the target token in "to" and the payload in "data". When the token
 * is this device's installation token, the data is delivered as a push: a {@link RemoteMessage}
 * handed to onMessageReceived of the app's messaging service (the service its manifest declares
 * for com.google.firebase.MESSAGING_EVENT), on the main looper. Any other token is answered as FCM
 * answers a token that is not registered.
 */
public final class FcmSendEndpoint {
    private static final String TAG = "FcmSendEndpoint";
    private static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static HttpServer server;

    private FcmSendEndpoint() {
    }

    /**
     * Starts listening on the address of the app's fcm_send_url setting, once per process.
     */
    public static synchronized void ensureStarted(Context context) {
        if (server != null) {
            return;
        }
        int urlId = context.getResources().getIdentifier("fcm_send_url", "string", context.getPackageName());
        URI url = URI.create(context.getString(urlId));
        try {
            HttpServer created = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
            created.createContext(url.getPath(), new SendHandler());
            created.setExecutor(Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, TAG);
                    thread.setDaemon(true);
                    return thread;
                }
            }));
            created.start();
            server = created;
        } catch (IOException e) {
            // The address is taken (by another process's stand-in): sends reach that one. A later
            // use of the stand-ins tries again.
            Log.w(TAG, "cannot listen on " + url, e);
        }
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

    private static final class SendHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    reply(exchange, 405, "text/plain", "Only POST is allowed");
                    return;
                }
                String authorization = exchange.getRequestHeaders().getFirst("Authorization");
                if (authorization == null || !authorization.startsWith("key=")) {
                    reply(exchange, 401, "text/plain", "Unauthorized");
                    return;
                }
                JSONObject request;
                try {
                    request = new JSONObject(readBody(exchange.getRequestBody()));
                } catch (JSONException e) {
                    reply(exchange, 400, "text/plain", "JSON_PARSING_ERROR: " + e.getMessage());
                    return;
                }
                String token = request.optString("to", "");
                if (token.isEmpty()) {
                    reply(exchange, 400, "text/plain", "Missing \"to\" field");
                    return;
                }
                Map<String, String> data = new HashMap<>();
                JSONObject payload = request.optJSONObject("data");
                if (payload != null) {
                    Iterator<String> keys = payload.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        data.put(key, String.valueOf(payload.get(key)));
                    }
                }

                JSONObject result = new JSONObject();
                String deviceToken = FirebaseInstallations.getInstance().getToken(false).getResult().getToken();
                boolean registered = token.equals(deviceToken);
                if (registered) {
                    final Context context = ActivityThread.currentApplication();
                    final RemoteMessage message = new RemoteMessage(data);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(context, message);
                        }
                    });
                    result.put("message_id", "0:" + System.currentTimeMillis() + "%" + Long.toHexString(RANDOM.nextLong()));
                } else {
                    result.put("error", "NotRegistered");
                }
                JSONObject response = new JSONObject();
                response.put("multicast_id", RANDOM.nextLong() & Long.MAX_VALUE);
                response.put("success", registered ? 1 : 0);
                response.put("failure", registered ? 0 : 1);
                response.put("canonical_ids", 0);
                response.put("results", new JSONArray().put(result));
                reply(exchange, 200, "application/json; charset=UTF-8", response.toString());
            } catch (JSONException e) {
                throw new IOException(e);
            } finally {
                exchange.close();
            }
        }

        private static String readBody(InputStream body) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = body.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            return bytes.toString(StandardCharsets.UTF_8.name());
        }

        private static void reply(HttpExchange exchange, int status, String type, String text) throws IOException {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }
}
