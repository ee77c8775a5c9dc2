/*
 * Passes an onLowBandwidth call to receivers that are PlayerCallback instances; any other
 * receiver, including null, is ignored.
 */
package com.sky.playerframework.player.coreplayer.common.player.dispatch.actions;

import com.sky.playerframework.player.coreplayer.api.player.PlayerCallback;

public class SeekDoneAction implements com.sky.playerframework.player.coreplayer.common.player.listeners.EventAction
{

	@Override
	public void dispatch(Object receiver) {
		if (receiver instanceof PlayerCallback) {
			((PlayerCallback) receiver).onLowBandwidth();
		}
	}

}
