/*
 * Builds a new DownloadPlayoutHandler for a programme and its download content info, passing along
 * the playout listener given at construction. The session store, handler, listener and event
 * callback are all supplied once through the constructor and kept in final fields.
 */
package com.selnelix.pdp;

import android.os.Handler;

import com.selnelix.domain.model2.Programme;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.playout.DownloadPlayoutHandler;
import com.selnelix.util.UserSessionStore;

public class PdpPlayoutFactoryImpl implements PdpPresenter2.PlayoutFactory {

    private final PdpPresenter2.PdpEventListener callback;
    private final PdpPresenter2.PlayoutListener listener;
    private final Handler handler;
    private final UserSessionStore utility;

    public PdpPlayoutFactoryImpl(UserSessionStore utility, Handler handler, PdpPresenter2.PlayoutListener listener, PdpPresenter2.PdpEventListener callback) {
        this.utility = utility;
        this.handler = handler;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public DownloadPlayoutHandler<Programme> createPlayout(DownloadContentInfo contentInfo, Programme programme) {
        // Each call returns a new handler with nothing cached, so two calls for the same programme
        // give two separate handlers.
        return new DownloadPlayoutHandler<>(listener, contentInfo, programme);
    }
}
