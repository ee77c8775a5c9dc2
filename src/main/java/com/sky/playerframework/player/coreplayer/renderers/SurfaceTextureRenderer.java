/*
 * Texture listener that hands a TextureView's surface to the player as a Surface, and detaches the
 * player's display when the texture is destroyed unless markReleased was called first.
 */
package com.sky.playerframework.player.coreplayer.renderers;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.sky.playerframework.player.coreplayer.NexPlayerWrapper;

public class SurfaceTextureRenderer extends BaseSurfaceRenderer  {

    private boolean released;

    public SurfaceTextureRenderer(NexPlayerWrapper nexPlayer) {
        super(nexPlayer);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Log.d("SPF_PLAYER", "onSurfaceTextureAvailable() called with: surface = [" + surfaceTexture + "], width = [" + width + "], height = [" + height + "]");
        super.onSurfaceTextureAvailable(surfaceTexture, width, height);
        // Runs after the base class handling; each texture that becomes available is wrapped in a
        // new Surface.
        player.setSurface(new Surface(surfaceTexture));
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Log.d("SPF_PLAYER", "onSurfaceTextureDestroyed");
        if (!released) {
            // Clears the display at index 0 only while not released, so a released view leaves
            // alone whatever display the player now has.
            player.setDisplayIndexed((SurfaceHolder) null, 0);
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void markReleased() {
        released = true;
    }
}
