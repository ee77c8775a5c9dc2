package com.g.a.playlist;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.ads.playback.LogTags;
import com.g.c.http.HttpRequestTask;
import com.g.util.Logger;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parser for HLS manifests
 */
public class HlsParser
{
    /** character sequence to identify a session id */
    private static final Pattern sessionPattern =
        Pattern.compile(";jsessionid=([^?]+)");
    /**
     * state and tags hold the most recent parse. collectTags replaces both at the start of each
     * parse.
     */
    private static HlsState state = new HlsState();
    private static Map<String, String> tags;
    /** Pattern to retrieve all uncommented HLS lines */
    private static final Pattern linePattern = Pattern.compile("(?ms)^([^#].+?)$");
    private static final Pattern pathPattern = Pattern.compile("^([^;?]*/)");

    /**
     * Parses an HLS playlist and return a Manifest object if successful. Any of the information
     * required to poll for analytics/ads that can't be determined from the playlist are provided
     * as arguments.
     * @return a Manifest if the provided playlist can be parsed, otherwise null
     */
    public static synchronized Manifest parse(String url, String playlist)
    {
        URL baseUrl;
        /* Check header is present, url is valid and the master manifest is valid */
        baseUrl = checkPlaylist(url, playlist);
        if (baseUrl == null)
        {
            return null;
        }
        // This must run first: it resets the state and tags that resolveTag and buildLocation fill
        // in.
        playlist = collectTags(playlist);
        resolveTag("#EXT-X-VELNODEX-ANALYTICS-URL", "Analytic");
        resolveTag("#EXT-X-VELNODEX-PAUSE", "Pause");
        buildLocation(baseUrl);
        // The manifest is built even if buildLocation bailed out. In that case its url is the
        // first uncommented line as read. An HLS manifest always gets poll interval 2600.
        return new Manifest(state, 2600, playlist);
    }

    /**
     * Read the provided playlist to collect the HLS tags
     * @param playlist to process
     * @return the playlist lines joined by '\n'
     */
    private static String collectTags(String playlist)
    {
        String[] lines;
        String token;
        int start;
        state = new HlsState();
        tags = new HashMap<String, String>();
        /* Split on the new line start to ignore any Windows specific characters */
        lines = playlist.split("\\r?\\n+");
        StringBuilder sb = new StringBuilder();
        /* Process the resulting lines */
        for (String line : lines)
        {
            if (line.startsWith("#"))
            {
                // The key is the text before the first colon. Later duplicates overwrite earlier
                // ones, and tags without a colon are not recorded.
                if ((start = line.indexOf(':')) != -1)
                {
                    token = line.substring(start+1);
                    tags.put(line.substring(0, start), token);
                }
            }
            else if (TextUtils.isEmpty(state.location))
            {
                state.location = line;
            }
            sb.append(line).append('\n');
        }
        //Need to remove extra '\n'
        String resultStr = sb.toString();
        // Drops the final newline, so the result never ends with one.
        if(resultStr.length()>0)
            resultStr = resultStr.substring(0, resultStr.length()-1);

        return resultStr;
    }

    /**
     * Retrieve the url of the analytics context and pause, check format and place into the
     * state object
     * @param name of the tag to search for
     * @param type text identifier i.e Analytic or Pause
     */
    private static void resolveTag(String name, String type)
    {
        String temp;
        if ((temp = tags.get(name)) == null)
        {
            Logger.logError(LogTags.getTag(), "Unable to parse " + type +" Url in HLS manifest");
        }
        else
        {
            /* Remove quotes */
            temp = temp.replaceAll("\"", "");
            if (HttpRequestTask.toUrl(temp) == null)
            {
                Logger.logError(LogTags.getTag(), type +" Url invalid in HLS manifest:" + temp);
            }
            else
            {
                if ("#EXT-X-VELNODEX-ANALYTICS-URL".equals(name))
                    state.analyticsUrl = temp;
                else if ("#EXT-X-VELNODEX-PAUSE".equals(name))
                    state.pauseUrl = temp;
            }
        }
    }

    /**
     * From the components parse out the Master manifest url, place into the parser
     * state for later use.
     * @param baseUrl representation of the url
     */
    private static void buildLocation(URL baseUrl)
    {
        Matcher m;

        if (state.analyticsUrl != null)
        {
            // The session id comes from the analytics url. Without one, no location is built.
            m = sessionPattern.matcher(state.analyticsUrl);
            if (m.find())
            {
                state.sessionId = m.group(1);
            }
        }

        URL loc = HttpRequestTask.toUrl(state.location);
        if (loc == null || state.sessionId == null)
        {
            Logger.logError(LogTags.getTag(), "Unable to build Location from components");
            return;
        }
        /* Drop the last path segment and use it as the playlist name */
        String temp = loc.getPath();
        // Example: path "/csm/live/42/v1.m3u8" becomes "/csm/live/42.m3u8".
        String locPath = temp.substring(0, temp.lastIndexOf('/')) + ".m3u8";
        int port = loc.getPort();
        // Unlike DASH, the HLS port keeps its leading colon, for example ":8080".
        state.port = (port == -1) ? "" : ":" + port;
        state.protocol = loc.getProtocol();
        state.host = loc.getHost();
        state.query = loc.getQuery();

        /* Query carries a signature: append the Base64 encoded playback host */
        if (!TextUtils.isEmpty(state.query) && state.query.contains("ss.sig="))
        {
            // The encoded host is the playback url's host, not the location's.
            state.query += "&yo.oh=" + Uri.encode(Base64.encodeToString(baseUrl.getHost().getBytes(), Base64.NO_WRAP));
        }

        StringBuilder sb = new StringBuilder(state.protocol);
        sb.append("://").append(state.host);
        sb.append(state.port).append(locPath).append(";jsessionid=");
        sb.append(state.sessionId);

        if (!TextUtils.isEmpty(state.query))
        {
            sb.append('?').append(state.query);
        }
        /* Set this collected component as the location */
        state.location = sb.toString();
    }

    /**
     * Perform basic checks on the playlist to ensure its what we are expecting
     * @param url to check
     * @param playlist to parse
     * @return URL of the parsed url if the playlist can be parsed
     */
    private static URL checkPlaylist(String url, String playlist)
    {
        URL baseUrl;
        if (TextUtils.isEmpty(playlist))
        {
            Logger.logError(LogTags.getTag(), "HLS manifest is empty");
            return null;
        }
        // Only master playlists, which carry stream info, are accepted.
        if (playlist.contains("#EXT-X-STREAM-INF:") == false)
        {
            Logger.logError(LogTags.getTag(), "No stream info found in HLS manifest");
            return null;
        }
        baseUrl = HttpRequestTask.toUrl(url);
        if (baseUrl == null)
        {
            Logger.logError(LogTags.getTag(), "Playback Url is empty or invalid in HLS manifest");
        }
        return baseUrl;
    }
}
