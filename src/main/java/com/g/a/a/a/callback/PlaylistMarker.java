package com.g.a.a.a.callback;

/**
 * Marker interface, declares no members.
 */
public interface PlaylistMarker
{
}
