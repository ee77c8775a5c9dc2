/*
 * Builds a SubtitleStyle from a region element's id, style, origin and extent attributes. It reads
 * the current start tag without moving the parser, so the caller's loop continues from there.
 * Returns null if the parser is not at a start tag with the given name.
 */
package com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.parser;

import com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles.SubtitleStyle;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RegionParser extends BaseParser {

	public static SubtitleStyle parse(final XmlPullParser xpp, String name) throws XmlPullParserException {
		int eventType = xpp.getEventType();
		SubtitleStyle style;

		if ((eventType == XmlPullParser.START_TAG) && xpp.getName().equals(name)) {
			style = new SubtitleStyle();
		} else {
			return null;
		}
		String id = xpp.getAttributeValue(null, "xml:id");
		String style_1 = xpp.getAttributeValue(null, "style");
		String origin = xpp.getAttributeValue(null, "tts:origin");
		String extent = xpp.getAttributeValue(null, "tts:extent");

		style.setId(sanitize(id));
		style.setStyle(sanitize(style_1));
		origin = sanitize(origin);
		style.setOrigin(parseValues(origin));
		// The origin unit is 0 when the origin contains '%' and 1 otherwise; for example, "10%
		// 80%" gives 0 and "100px 50px" gives 1.
		style.setOriginUnit(origin.indexOf('%') != -1 ? 0 : 1);
		style.setExtent(parseValues(sanitize(extent)));

		return style;
	}

}
