/*
 * Turns the TTML style start tag the pull parser is on into a CueStyle, reading only attributes
 * and never advancing the parser.
 */
package com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.parser;

import com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles.CueStyle;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a TTML style element: its id, font size, colours and font style.
 */
public class StyleParser extends BaseParser {

    public static CueStyle parse(final XmlPullParser xpp, String name) throws XmlPullParserException {
        // Returns null unless the parser is on a start tag of exactly the given name.
        if (xpp.getEventType() != XmlPullParser.START_TAG || !xpp.getName().equals(name)) {
            return null;
        }
        CueStyle style = new CueStyle();
        style.setId(sanitize(xpp.getAttributeValue(null, "xml:id")));
        String fontSize = sanitize(xpp.getAttributeValue(null, "tts:fontSize"));
        // A missing size gives an empty array, which CueStyle ignores, so its default size stays.
        style.setFontSize(parseValues(fontSize));
        // Unit 0 when the size text has a percent sign, else 1 (pixels), which CueStyle.setScale
        // later turns into a percentage; an empty size also gets 1.
        style.setFontSizeUnit(fontSize.indexOf('%') != -1 ? 0 : 1);
        style.setColor(sanitize(xpp.getAttributeValue(null, "tts:color")));
        style.setBackgroundColor(sanitize(xpp.getAttributeValue(null, "tts:backgroundColor")));
        style.setFontStyle(sanitize(xpp.getAttributeValue(null, "tts:fontStyle")),
                sanitize(xpp.getAttributeValue(null, "tts:fontWeight")));
        return style;
    }
}
