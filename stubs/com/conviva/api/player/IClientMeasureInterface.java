// Stand-in for the Conviva Android SDK (not served): the measures the client reads from the player.
package com.conviva.api.player;

public interface IClientMeasureInterface {
    long getPHT();

    int getBufferLength();

    int getFrameRate();
}
