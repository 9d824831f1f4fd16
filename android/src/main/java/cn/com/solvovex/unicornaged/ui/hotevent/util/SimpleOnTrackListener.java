/*
 * Gives the three terminal and track callbacks of OnTrackListener empty bodies, so a subclass
 * overrides only the ones it uses.
 */
package cn.com.solvovex.unicornaged.ui.hotevent.util;

import com.amap.api.track.query.model.AddTerminalResponse;
import com.amap.api.track.query.model.AddTrackResponse;
import com.amap.api.track.query.model.OnTrackListener;
import com.amap.api.track.query.model.QueryTerminalResponse;

/**
 * OnTrackListener with every callback doing nothing, to override only the ones needed.
 */
public class SimpleOnTrackListener implements OnTrackListener {

    /**
     * A response sent to a callback left as is gets dropped, including any error it reports.
     */
    @Override
    public void onQueryTerminalCallback(QueryTerminalResponse response) {
    }

    @Override
    public void onCreateTerminalCallback(AddTerminalResponse response) {
    }

    @Override
    public void onAddTrackCallback(AddTrackResponse response) {
    }
}
