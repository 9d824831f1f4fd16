/*
 * Stand-in for the AMap (Gaode) Android SDK's QueryTerminalRequest (vendor SDK, not served): a device/host service that reaches
 * no AMap server. Asks for a terminal by name.
 */
package com.amap.api.track.query.model;

public class QueryTerminalRequest {

    private final long sid;
    private final String terminal;

    public QueryTerminalRequest(long sid, String terminal) {
        this.sid = sid;
        this.terminal = terminal;
    }

    public long getSid() { return sid; }
    public String getTerminal() { return terminal; }
}
