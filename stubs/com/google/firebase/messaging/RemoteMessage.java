// A plain stand-in for Google's Firebase client class
// com.google.firebase.messaging.RemoteMessage, which cannot be had here.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A push message as delivered to {@link FirebaseMessagingService#onMessageReceived}: its data
 * payload of string keys and values.
 */
public final class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public Map<String, String> getData() {
        return data;
    }
}
