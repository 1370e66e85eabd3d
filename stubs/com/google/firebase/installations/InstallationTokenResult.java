// A plain stand-in for Google's Firebase client class
// com.google.firebase.installations.InstallationTokenResult, which cannot be had here.
package com.google.firebase.installations;

public final class InstallationTokenResult {
    private final String token;

    InstallationTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
