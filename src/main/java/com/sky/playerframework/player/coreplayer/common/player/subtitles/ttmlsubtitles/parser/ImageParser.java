/*
 * Reads an image element into ImageData. The id, encoding and imagetype attributes are read at the
 * start tag, and the element's text content becomes the data. The parser is left on the element's
 * end tag. Returns null if the parser is not at a start tag with the given name, or if the
 * document ends first.
 */
package com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.parser;

import com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles.ImageData;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ImageParser extends BaseParser {

	public static ImageData parse(final XmlPullParser xpp, String name) throws IOException,
			XmlPullParserException {
		int eventType = xpp.getEventType();
		ImageData image;
		if ((eventType == XmlPullParser.START_TAG) && xpp.getName().equals(name)) {
			image = new ImageData();

			String id = xpp.getAttributeValue(null, "xml:id");
			String encoding = xpp.getAttributeValue(null, "encoding");
			String type = xpp.getAttributeValue(null, "imagetype");

			image.setId(sanitize(id));
			image.setEncoding(sanitize(encoding));
			image.setImageType(sanitize(type));
		} else {
			return null;
		}

		String text = null;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.TEXT:
					text = xpp.getText();
					break;
				case XmlPullParser.END_TAG:
					if (xpp.getName().equals(name)) {
						image.setData(sanitize(text));
						return image;
					}
					// Any other end tag clears the text, so the data comes only from text that
					// directly precedes the element's own closing tag.
					text = null;
					break;
				default:
					break;
			}
			eventType = xpp.next();
		}
		return null;
	}

}
