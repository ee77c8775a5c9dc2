/*
 * Handles a proxied master manifest response. The first seven characters of the body decide
 * between HLS and DASH parsing. The body is then replaced with the parsed manifest's content and
 * written to the player's stream. The parsed Manifest is kept in a field, so getManifest returns
 * the result of the most recent call, including null after a failed parse.
 */
package com.g.a.a.a.manifest;

import com.ads.playback.LogTags;
import com.g.a.playlist.DashParser;
import com.g.a.playlist.HlsParser;
import com.g.a.playlist.Manifest;
import com.g.c.http.HttpRequest;
import com.g.c.http.HttpResponse2;
import com.g.c.http.ProxyServer;
import com.g.c.http.ResponseHandler;
import com.g.c.http.TransferDetails;
import com.g.util.Logger;

import java.io.OutputStream;

/**
 * Master manifest parser, processes the master manifest response as an HLS
 * playlist or a DASH manifest.  The resulting manifest is written to the output
 * stream to be returned to the player.
 */
public class MasterManifestParser implements ResponseHandler
{
    private Manifest manifest;

    @Override
    public TransferDetails.ContentKind resolveType(String url)
    {
        return TransferDetails.ContentKind.MASTER_PLAYLIST;
    }

    @Override
    public ProxyServer.ProxyResult handleResponse(HttpRequest request, HttpResponse2 response, OutputStream out)
    {
        String base = request.getUrl().substring(0, request.getUrl().lastIndexOf("/"));
        // A missing body is reported as a master playlist with zero bytes written, and the stored
        // manifest is left unchanged.
        if (response.getBody() == null)
        {
            return new ProxyServer.ProxyResult(TransferDetails.ContentKind.MASTER_PLAYLIST, 0);
        }
        String data = new String(response.getBody());
        // The prefix test ignores case, so a body starting "#extm3u" is treated as HLS; a body
        // shorter than seven characters or without the prefix goes to the DASH parser.
        if (data.length() >= 7 && "#EXTM3U".equalsIgnoreCase(data.substring(0, 7)))
        {
            Logger.logMasked(2, LogTags.getTag(),
                "Processing HLS master playlist: " + request.getUrl());
            manifest = HlsParser.parse(request.getUrl(), data);
        }
        else
        {

            Logger.logMasked(2, LogTags.getTag(), "Processing DASH manifest: " + request.getUrl());
            manifest = DashParser.parse(data.getBytes());
        }
        if (manifest != null)
        {
            response.setBody(manifest.getContent().getBytes());
            int bytesRead = response.writeTo(out);
            return new ProxyServer.ProxyResult(TransferDetails.ContentKind.MASTER_PLAYLIST, bytesRead);
        }
        Logger.logError(LogTags.getTag(), "Unable to process master manifest");
        // Returning null rather than a result signals that nothing was written to the output on
        // this path.
        return null;
    }

    /** @return manifest */
    public Manifest getManifest()
    {
        return manifest;
    }


}
