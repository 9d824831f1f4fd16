/*
 * Marker event that records only its creation time in milliseconds.
 */
package cn.com.solvovex.unicornaged.ui.main.event;

public class RefreshHomeEvent {
    private long time;
    public RefreshHomeEvent() {
        time=System.currentTimeMillis();
    }
}
