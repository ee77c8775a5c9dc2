/*
 * Parses a DASH MPD with a SAX handler that records the analytics and livePause attributes of the
 * MPD element. The handler also splits the Location element's URL into protocol, host, port,
 * query, stream id and session id. A malformed or unmatched Location marks the handler invalid and
 * parse returns null, as it does for any error thrown during parsing.
 */
package com.g.a.playlist;

import com.ads.playback.LogTags;
import com.g.c.http.HttpRequestTask;
import com.g.util.Logger;
import com.g.util.UserAgent;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser for DASH manifests
 */
public class DashParser
{
    static public Manifest parse(byte[] response)
    {
        ByteArrayInputStream is = new ByteArrayInputStream(response);
        SAXParserFactory parserFactory = SAXParserFactory.newInstance();
        /* Do not resolve external entities, ignored where the parser lacks the features */
        try
        {
            // Disabling external entity resolution stops the parser from loading resources named
            // inside the document; a factory that rejects either feature is used as it is.
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch (Exception e)
        {
            /* Feature not supported by this parser */
        }
        try
        {
            SAXParser parser = parserFactory.newSAXParser();
            DashHandler handler = new DashHandler();
            // The handler gathers all its state during this single call, and a new one is made per
            // parse, so no values carry over between manifests.
            parser.parse(is, handler);
            if (handler.isInvalid())
            {
                Logger.logError(LogTags.getTag(), "Acme MPD could not be parsed");
                return null;
            }
            // The raw bytes are decoded with the platform default charset and passed through
            // unchanged as the manifest content.
            return handler.buildManifest(new String(response));
        }
        catch (Throwable e)
        {
            Logger.logErrorWithCause(UserAgent.callerLocation(),
                "Failed to parse DASH manifest", e);
        }
        return null;
    }

    /**
     * Dash handler, used to build the manifest
     */
    private static class DashHandler extends DefaultHandler
    {
        /** character sequence to identify a session id */
        private static final Pattern sessionPattern =
            Pattern.compile("/csm/(?:ext)?live/(\\d+)/.+?;jsessionid=([^\\?\\s]+)");
        /** Holds the element data */
        private final StringBuilder text = new StringBuilder();
        private boolean invalid;
        private String sessionId;
        private String streamId;
        private String host;
        private String query;
        private String protocol;
        private String port;
        private String locationUrl;
        private String analyticsUrl;
        private String livePause;

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException
        {
            super.startElement(uri, localName, qName, attributes);
            // Each element start clears the buffer, so at a Location end tag it holds only the
            // characters read since the most recent start tag.
            text.setLength(0);
            if (qName.equalsIgnoreCase("MPD"))
            {
                analyticsUrl = attributes.getValue("analytics");
                if (analyticsUrl == null)
                {
                    Logger.logError(UserAgent.callerLocation(),
                        "Unable to parse analytic Url in DASH manifest");
                }
                // An analytics value that cannot be turned into a URL is logged and dropped, so
                // the manifest has no analytics URL but the parse still succeeds.
                URL url = HttpRequestTask.toUrl(analyticsUrl);
                if (url == null)
                {
                    Logger.logError(UserAgent.callerLocation(),
                        "Analytic Url invalid in DASH manifest:" + analyticsUrl);
                    analyticsUrl = null;
                }

                livePause = attributes.getValue("livePause");
            }
        }

        /**
         * parses and extracts the location url required to pass along to the master manifest
         */
        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException
        {
            super.endElement(uri, localName, qName);
            if (qName.equalsIgnoreCase("Location"))
            {
                locationUrl = text.toString().trim();
                /* Create URL object from the value */
                URL url;
                // Only the part before the first '?' is parsed as a URL and matched. With exactly
                // one '?' the remainder becomes the query; with none or several the query stays
                // null, e.g. "a?b?c" splits into three parts.
                String[] components = locationUrl.split("\\?");
                try
                {
                    url = new URL(components[0]);
                    protocol = url.getProtocol();
                    host = url.getHost();
                    int defPort = url.getPort();
                    // A URL without an explicit port reports -1, which is stored as an empty
                    // string; port 8080 is stored as "8080" with no colon.
                    port = defPort == -1 ? "" : Integer.toString(defPort);
                    this.query = (components.length == 2) ? components[1] : null;
                    // For a path such as /csm/extlive/42/a.mpd;jsessionid=XY, group 1 gives stream
                    // id 42 and group 2 gives session id XY, stopping at any '?' or whitespace.
                    Matcher matcher = sessionPattern.matcher(components[0]);
                    if (matcher.find())
                    {
                        streamId = matcher.group(1);
                        sessionId = matcher.group(2);
                    }
                    else
                    {
                        // Without a session id the handler is marked invalid, and parse returns
                        // null.
                        invalid = true;
                    }
                }
                catch (MalformedURLException e)
                {
                    Logger.logErrorWithCause(
                        UserAgent.callerLocation(), "Failed to parse Location element", e);
                    invalid = true;
                }
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException
        {
            super.characters(ch, start, length);
            // SAX may deliver one element's text in several chunks, so the text is appended rather
            // than assigned.
            text.append(ch, start, length);
        }

        /**
         * Construct a DASH manifest
         * @param content the mpd file itself
         */
        Manifest buildManifest(String content)
        {
            if (invalid) // Couldn't work out the session info so DASH stream can't be used
            {
                return null;
            }
            // The poll interval is fixed at 2000, and livePause fills the pause URL slot.
            return new Manifest(
                sessionId, locationUrl, protocol, host, port, streamId, query, analyticsUrl,
                livePause, 2000, content);
        }

        boolean isInvalid()
        {
            return invalid;
        }
    }
}
