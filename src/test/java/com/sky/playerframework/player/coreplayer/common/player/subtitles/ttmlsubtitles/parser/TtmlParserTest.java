/*
 * These tests parse a TTML fragment with an XmlPullParser into a SubtitleDocument, then wrap a cue
 * in SubtitleCue2, which looks up the cue's region and style in that document. Positions and sizes
 * are compared as percentages of the fragment's 1920x1080 extent. The second test splits the text
 * into two spans and checks that the second span is placed and styled by the div as well.
 */
package com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;


import com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles.SubtitleCue2;
import com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles.SubtitleDocument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TtmlParserTest {

    private static final String FRAGMENT = "<tt xml:lang=\"en\" tts:extent=\"1920px 1080px\">"
            + "<head><styling><style xml:id=\"s1\" tts:color=\"#FFFF00FF\" tts:fontSize=\"54px\"/></styling>"
            + "<layout><region xml:id=\"r1\" tts:origin=\"192px 864px\" tts:extent=\"1536px 108px\"/></layout></head>"
            + "<body><div begin=\"00:00:01.000\" end=\"00:00:03.500\" region=\"r1\" style=\"s1\">"
            + "<p><span>Hello there</span></p></div></body></tt>";

    /**
     * What the subtitle player does with each fragment: parse it and build the cues to show, placed
     * by their region and styled by their style.
     */
    @Test
    public void buildsPlacedAndStyledCuesFromAFragment() throws Exception {
        // The parser the subtitle player makes for each fragment.
        XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
        xpp.setInput(new StringReader(FRAGMENT));
        SubtitleDocument doc = new TtmlParser().parse(xpp);

        // SubtitleCue2 is given the document so it can resolve the cue's region and style
        // references.
        SubtitleCue2 cue = new SubtitleCue2(doc.getCues().get(0), doc);

        assertTrue(cue.isValid());
        assertEquals("Hello there", cue.getText());
        // Times are in milliseconds: 00:00:01.000 becomes 1000, and 00:00:03.500 becomes 3500.
        assertEquals(1000, cue.getBegin());
        assertEquals(3500, cue.getEnd());
        // 192 px out of a 1920 px width is 10.
        assertEquals(10f, cue.getStyle().getOrigin()[0], 0.01f);
        // 864 px out of a 1080 px height is 80.
        assertEquals(80f, cue.getStyle().getOrigin()[1], 0.01f);
        // #FFFF00FF is read as RRGGBBAA, which gives opaque yellow.
        assertEquals(Color.YELLOW, cue.getRegion().getColor());
        // A font size of 54 px out of a 1080 px height is 5.
        assertEquals(5f, cue.getRegion().getFontSize()[0], 0.01f);
    }

    @Test
    public void everySpanOfADivIsPlacedAndStyledByTheDiv() throws Exception {
        XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
        // Two spans separated by a br element give two cues, as asserted below.
        xpp.setInput(new StringReader(FRAGMENT.replace("<span>Hello there</span>",
                "<span>Hello</span><br/><span>there</span>")));
        SubtitleDocument doc = new TtmlParser().parse(xpp);

        assertEquals(2, doc.getCues().size());
        SubtitleCue2 second = new SubtitleCue2(doc.getCues().get(1), doc);
        assertTrue(second.isValid());
        assertEquals("there", second.getText());
        // The second span has no placement of its own and still gets the div's origin of 80 and
        // its colour.
        assertEquals(80f, second.getStyle().getOrigin()[1], 0.01f);
        assertEquals(Color.YELLOW, second.getRegion().getColor());
    }
}
