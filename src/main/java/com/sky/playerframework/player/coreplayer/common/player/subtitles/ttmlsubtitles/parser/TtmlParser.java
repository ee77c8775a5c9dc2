package com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.parser;

import com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles.CueStyle;
import com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles.RawCue;
import com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles.SubtitleDocument;
import com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles.SubtitleStyle;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TtmlParser extends BaseParser {

	public SubtitleDocument parse(final XmlPullParser xpp) throws IOException, XmlPullParserException {
		SubtitleDocument subtitleDocument = new SubtitleDocument();

		int eventType = xpp.getEventType();

		String text = null;
		int temp;
		String tag;

		// parse the xml file
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_TAG:
					// Element names are compared in lower case; tags not listed here map to -1 and
					// are skipped.
					switch (xpp.getName().toLowerCase()) {
						case "smpte:image":
							temp = 1;
							break;
						case "style":
							temp = 2;
							break;
						case "region":
							temp = 3;
							break;
						case "tt":
							temp = 0;
							break;
						case "div":
							temp = 4;
							break;
						default:
							temp = -1;
							break;
					}
					switch (temp) {
						case 0: // TT
							subtitleDocument.setLanguage(sanitize(xpp.getAttributeValue(null, "xml:lang")));
							// The extent stored here is read by each later style and region as
							// getExtent()[0] and getExtent()[1].
							subtitleDocument.setExtent(parseValues(xpp.getAttributeValue(null, "tts:extent")));
							subtitleDocument.setPixelAspectRatio(parseValues(xpp.getAttributeValue(null, "ttp:pixelAspectRatio")));
							break;
						case 1: // IMAGE
							// The result is added even when it is null.
							subtitleDocument.addImage(ImageParser.parse(xpp, "smpte:image"));
							break;
						case 2: // STYLE
							CueStyle style = StyleParser.parse(xpp, "style");
							if (style != null) {
								style.setScale(subtitleDocument.getExtent()[0], subtitleDocument.getExtent()[1]);
								subtitleDocument.addStyle(style);
							}
							break;
						case 3: // REGION
							SubtitleStyle subtitleStyle = RegionParser.parse(xpp, "region");
							if (subtitleStyle != null) {
								subtitleStyle.setScale(subtitleDocument.getExtent()[0], subtitleDocument.getExtent()[1]);
								// Regions also receive the whole extent array as their resolution.
								subtitleStyle.setResolution(subtitleDocument.getExtent());
								subtitleDocument.addRegion(subtitleStyle);
							}
							break;
						case 4: // DIV
							// The list is created on the first div, and each div's cues are
							// appended in document order.
							if (subtitleDocument.getDivs() == null) {
								subtitleDocument.setDivs(new ArrayList<RawCue>());
							}
							subtitleDocument.getDivs().addAll(CueParser.parse(xpp, "div"));
							break;
					}
					break;
				case XmlPullParser.END_TAG:
					tag = xpp.getName().toLowerCase();
					switch (tag) {
						case "description":
							// text holds the last TEXT event before this end tag. Any other end
							// tag clears it, so text does not carry over into the next metadata
							// element.
							subtitleDocument.setDescription(text);
							break;
						case "copyright":
							subtitleDocument.setCopyright(text);
							break;
						case "title":
							subtitleDocument.setTitle(text);
							break;
						default:
							text = null;
							break;
					}
					break;
				case XmlPullParser.TEXT:
					text = xpp.getText();
					break;
			}
			// After a sub-parser returns on an element's end tag, this next call moves past that
			// tag.
			eventType = xpp.next();
		}

		return subtitleDocument;
	}

}
