/*
 * Turns one cue-bearing element, which TtmlParser passes as a div, into a list of RawCue. The
 * element's region, style, begin, end and background image go onto the first cue. Each closing
 * span finishes a cue with its text and starts a new cue that gets the element's times, region and
 * style again. Parsing stops at the element's own end tag, so the caller's next call to next moves
 * past it. Returns null unless the parser is at a start tag with the given name.
 */
package com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.parser;

import android.text.TextUtils;

import com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles.RawCue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CueParser extends BaseParser {

	public static List<RawCue> parse(final XmlPullParser xpp,
			String name) throws IOException, XmlPullParserException {
		int eventType = xpp.getEventType();
		RawCue cue;
		boolean ok = false;
		List<RawCue> list;

		if ((eventType == XmlPullParser.START_TAG) && xpp.getName().equals(name)) {
			cue = new RawCue();
			list = new ArrayList<RawCue>();
		} else {
			return null;
		}
		String region = xpp.getAttributeValue(null, "region");
		String style = xpp.getAttributeValue(null, "style");
		String begin = xpp.getAttributeValue(null, "begin");
		String end = xpp.getAttributeValue(null, "end");
		String background = xpp.getAttributeValue(null, "smpte:backgroundImage");
		region = sanitize(region);
		style = sanitize(style);
		final String elementRegion = region;
		final String elementStyle = style;

		cue.setRegion(region);
		cue.setStyle(style);
		long timeBegin = parseTime(begin);
		long timeEnd = parseTime(end);
		cue.setBegin(timeBegin);
		cue.setEnd(timeEnd);
		// Only the first cue carries the background image; the cues created after each span do
		// not.
		cue.setBackgroundImage(sanitize(background));

		String text = null;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("span".equals(xpp.getName())) {
						ok = true;
						// A span's region or style replaces the element's value for that cue; a
						// missing or empty attribute leaves it unchanged.
						if ((region = xpp.getAttributeValue(null, "region")) != null
								&& !TextUtils.isEmpty(region)) {
							cue.setRegion(region);
						}

						if ((style = xpp.getAttributeValue(null, "style")) != null
								&& !TextUtils.isEmpty(style)) {
							cue.setStyle(style);
						}
					}
					break;
				case XmlPullParser.TEXT:
					// Text is kept only inside a span, and only the last TEXT event before the
					// closing span is kept.
					if (ok) {
						text = xpp.getText();
					}
					break;
				case XmlPullParser.END_TAG:
					if ("span".equals(xpp.getName())) {
						ok = false;
						cue.setText(sanitize(text));
						text = null;
						list.add(cue);
						// Later cues get the element's begin and end times, region and style
						// again, unless a span sets its own region or style.
						cue = new RawCue();
						cue.setBegin(timeBegin);
						cue.setEnd(timeEnd);
						cue.setRegion(elementRegion);
						cue.setStyle(elementStyle);
					}
					if (xpp.getName().equals(name)) {
						// An element with no span still gives one cue with the element's
						// attributes and no text, such as an image-only cue.
						if (list.isEmpty()) {
							// add current cue
							list.add(cue);
						}
						return list;
					}
					break;
				default:
					break;
			}
			eventType = xpp.next();
		}

		// If the document ends before the element's end tag, whatever was collected so far is
		// returned.
		return list;
	}

}
