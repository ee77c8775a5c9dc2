package com.sky.playerframework.player.coreplayer.common.player.dispatch.actions;

import com.sky.playerframework.player.coreplayer.api.player.PlayerCallback;
import com.sky.playerframework.player.coreplayer.common.player.listeners.EventAction;

public class CloseAction implements EventAction
{

	@Override
	public void dispatch(Object receiver) {

		// Only PlayerCallback receivers get onStopped; any other receiver, including null, is
		// ignored.
		if (receiver instanceof PlayerCallback) {
			((PlayerCallback) receiver).onStopped();
		}
	}

}
