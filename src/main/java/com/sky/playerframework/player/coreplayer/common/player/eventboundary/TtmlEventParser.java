/*
 * Extracts programme events from the "text" tag of timed metadata, which holds a document nested
 * tt, body, div, p, span. A pull parser walks it with one method per level. Each method loops over
 * child start tags, handles the one name it expects, skips every other subtree, and returns on its
 * own end tag. Each p becomes an EventData built from its begin and end attributes and the
 * key=value pairs in its span text. Only paragraphs that carry a present id are kept. XML errors
 * and malformed numbers are logged, and the result is then null.
 */
package com.sky.playerframework.player.coreplayer.common.player.eventboundary;

import android.util.Log;
import android.util.Xml;

import com.sky.playerframework.player.coreplayer.api.player.TimedMetadata;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TtmlEventParser {

    private static final String TAG = TtmlEventParser.class.getSimpleName();
    private static final String NAMESPACE = null;

    public List<EventData> parse(TimedMetadata timedMetadata) {
        String stringXml = timedMetadata.getTag("text");
        Log.d(TAG, "full timed metadata content: " + timedMetadata.toString());
        Log.d(TAG, "start parsing xml = " + stringXml);
        if (stringXml != null) {
            try {
                XmlPullParser xmlPullParser = Xml.newPullParser();
                // With namespace processing off, element names are matched by their raw text, and
                // the null namespace given to require is not compared.
                xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                xmlPullParser.setInput(new StringReader(stringXml));
                // Moves to the root start tag so that readTt's require holds; a root other than tt
                // throws there and is logged by the catch.
                xmlPullParser.nextTag();
                return readTt(xmlPullParser);
            } catch (XmlPullParserException | IOException | NumberFormatException e) {
                Log.e(TAG, "parse: exception during  parsing", e);
            }
        }
        return null;
    }

    private List<EventData> readTt(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, "tt");
        Log.d(TAG, "readTT: found tt name");
        // If several body elements appear, only the list from the last one is kept; the result
        // stays null when there is no body, which the detector treats as no events.
        List<EventData> eventDataListContainer = null;
        while (true) {
            int eventType = parser.next();

            // The first END_TAG seen at this level must be tt's own, because readBody or
            // skipElement consumes each child fully.
            if (eventType == XmlPullParser.END_TAG) {
                break;
            }

            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("body".equals(name)) {
                eventDataListContainer = readBody(parser);
            } else {
                skipElement(parser);
            }
        }
        return eventDataListContainer;
    }

    private List<EventData> readBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, "body");
        Log.d(TAG, "readBody: found body name");
        List<EventData> eventDataListContainer = null;
        while (true) {
            int eventType = parser.next();

            if (eventType == XmlPullParser.END_TAG) {
                break;
            }

            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("div".equals(name)) {
                eventDataListContainer = readDiv(parser);
            } else {
                skipElement(parser);
            }
        }
        return eventDataListContainer;
    }

    private List<EventData> readDiv(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, "div");
        Log.d(TAG, "readDiv: found div name");
        // The list is empty rather than null when a div holds no valid paragraph.
        List<EventData> eventDataListContainer = new ArrayList<>();
        while (true) {
            int eventType = parser.next();

            if (eventType == XmlPullParser.END_TAG) {
                break;
            }

            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("p".equals(name)) {
                EventData eventData = readParagraph(parser);
                // Paragraphs without p.id are dropped here, so the detector can compare present
                // ids without null checks.
                if (eventData.isValid()) {
                    eventDataListContainer.add(eventData);
                }
            } else {
                skipElement(parser);
            }
        }
        return eventDataListContainer;
    }

    EventData readParagraph(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, "p");
        Log.d(TAG, "readDiv: found p name");
        EventData eventData = new EventData();
        String beginTime = parser.getAttributeValue(NAMESPACE, "begin");
        String endTime = parser.getAttributeValue(NAMESPACE, "end");
        eventData.setBeginTime(beginTime);
        eventData.setEndTime(endTime);

        while (true) {
            int eventType = parser.next();

            if (eventType == XmlPullParser.END_TAG) {
                break;
            }
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("span".equals(name)) {
                extractSpanData(parser, eventData);
            } else {
                skipElement(parser);
            }
        }
        return eventData;
    }

    /**
     * Splits the span text on commas and then each entry on "=". In the sample, p.dur=5000 sets
     * the duration to 5000 and p.a0.id=EN adds EN as an audio language; every p.aN.id or p.sN.id
     * key adds one language, in text order. Unknown keys are ignored. An entry that does not split
     * into exactly two parts stops the rest of the span but keeps the values set before it. A bad
     * number throws NumberFormatException, which parse catches.
     */
    void extractSpanData(XmlPullParser parser, EventData eventData) throws IOException, XmlPullParserException {
        //e.g.  [p.id=ADA2,f.id=NNNN,p.st=1513503333840,p.dur=5000,p.pr=SG,p.ev=N,p.rst=Y,p.a0.id=EN,p.s0.id=EN]
        int eventType = parser.next();
        if (eventType == XmlPullParser.TEXT) {
            String metaDataString = parser.getText();
            String entries[] = metaDataString.split(",");
            for (String entry : entries) {
                String keyValue[] = entry.split("=");
                if (keyValue.length != 2) {
                    Log.e(TAG, "extractSpanData: found invalid string format of 'entry.split(\"=\")'");
                    break;
                }
                String key = keyValue[0].trim();
                String value = keyValue[1].trim();

                Log.d(TAG, "extractSpanData: key = " + key + " and value = " + value);
                if (key.equals("p.id")) {
                    eventData.setPresentId(value);
                } else if (key.equals("f.id")) {
                    eventData.setFollowingId(value);
                } else if (key.equals("p.pr")) {
                    eventData.setProgrammeRating(value);
                } else if (key.equals("p.ev")) {
                    eventData.setRatingEvaluation(value);
                } else if (key.startsWith("p.a") && key.endsWith(".id")) {
                    eventData.addAudioLanguage(value);
                } else if (key.startsWith("p.s") && key.endsWith(".id")) {
                    eventData.addSubtitleLanguage(value);
                } else if (key.equals("p.rst")) {
                    eventData.setRestartable(parseFlag(value));
                } else if (key.equals("p.st")) {
                    eventData.setProgrammeStartTime(Long.parseLong(value));
                } else if (key.equals("p.dur")) {
                    eventData.setProgrammeDuration(Integer.parseInt(value));
                }
            }
        }
        // After the text, nextTag moves onto the span's END_TAG, so readParagraph's loop resumes
        // after the span; an empty span is already on its END_TAG.
        if (eventType != XmlPullParser.END_TAG) {
            parser.nextTag();
        }
    }

    private boolean parseFlag(String attributeValue) {
        // Accepts "true" in any letter case, or "Y" or "y"; any other value, including "N", gives
        // false.
        return Boolean.parseBoolean(attributeValue) || "Y".equalsIgnoreCase(attributeValue);
    }

    // Skips the current element together with all of its nested children
    private void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Must start on a START_TAG. For <a><b/></a> the depth goes 1, 2, 1, 0 and the loop stops
        // on a's END_TAG, so the caller's loop reads the next sibling.
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

}
