/*
 * Gives all five track lifecycle callbacks an empty body, so a subclass overrides only the ones it
 * needs while the rest ignore errorCode and message.
 */
package cn.com.solvovex.unicornaged.ui.hotevent.util;

import com.amap.api.track.OnTrackLifecycleListener;

/**
 * OnTrackLifecycleListener with every callback doing nothing, to override only the ones needed.
 */
public class SimpleOnTrackLifecycleListener implements OnTrackLifecycleListener {

    /**
     * Calls that are not overridden are dropped silently, including failures reported through
     * errorCode.
     */
    @Override
    public void onBindServiceCallback(int errorCode, String message) {
    }

    @Override
    public void onStartGatherCallback(int errorCode, String message) {
    }

    @Override
    public void onStartTrackCallback(int errorCode, String message) {
    }

    @Override
    public void onStopGatherCallback(int errorCode, String message) {
    }

    @Override
    public void onStopTrackCallback(int errorCode, String message) {
    }
}
