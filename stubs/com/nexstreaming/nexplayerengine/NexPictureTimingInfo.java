// Stand-in for the NexPlayer SDK (a vendor engine that can't be had here): data the engine reports (unused by the stand-in).
package com.nexstreaming.nexplayerengine;

public class NexPictureTimingInfo {
}
