/*
 * Stand-in for the Pushwoosh client, a push and in-app marketing service whose client library
 * (with this API) is not served. It holds this install's hardware id; no user is registered with
 * it, and nothing is sent anywhere.
 */
package com.pushwoosh;

import java.util.UUID;

public class Pushwoosh {

    private static final Pushwoosh INSTANCE = new Pushwoosh();

    private final String hwid = UUID.randomUUID().toString();

    public static Pushwoosh getInstance() {
        return INSTANCE;
    }

    public String getHwid() {
        return hwid;
    }

    public String getUserId() {
        return "";
    }
}
