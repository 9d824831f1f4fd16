/*
 * Stand-in for the AMap (Gaode) Android SDK's AddTerminalRequest (vendor SDK, not served): a device/host service that reaches
 * no AMap server. Creates a terminal.
 */
package com.amap.api.track.query.model;

public class AddTerminalRequest {

    private final String name;
    private final long sid;

    public AddTerminalRequest(String name, long sid) {
        this.name = name;
        this.sid = sid;
    }

    public String getName() { return name; }
    public long getSid() { return sid; }
}
