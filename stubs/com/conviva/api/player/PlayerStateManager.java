// Stand-in for the Conviva Android SDK (not served): holds the player state that the client reports.
package com.conviva.api.player;

public class PlayerStateManager {
    public enum PlayerState { STOPPED, PLAYING, BUFFERING, PAUSED, UNKNOWN }

    private PlayerState playerState = PlayerState.UNKNOWN;
    private int bitrateKbps = -1;
    private int playheadTime = -1;
    private IClientMeasureInterface clientMeasureInterface;
    private boolean released;

    /**
     * The state is only stored for getPlayerState, though the Conviva manager passes each change
     * on to the monitoring session.
     */
    public void setPlayerState(PlayerState state) {
        playerState = state;
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    public void setBitrateKbps(int bitrateKbps) {
        this.bitrateKbps = bitrateKbps;
    }

    public int getBitrateKbps() {
        return bitrateKbps;
    }

    public void setPlayheadTime(int playheadTime) {
        this.playheadTime = playheadTime;
    }

    public int getPlayheadTime() {
        return playheadTime;
    }

    public void setClientMeasureInterface(IClientMeasureInterface clientMeasureInterface) {
        this.clientMeasureInterface = clientMeasureInterface;
    }

    public IClientMeasureInterface getClientMeasureInterface() {
        return clientMeasureInterface;
    }

    public void release() {
        released = true;
        clientMeasureInterface = null;
    }

    public boolean isReleased() {
        return released;
    }
}
