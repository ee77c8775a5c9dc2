/*
 * Pairs an error kind with a message and cannot be changed once built.
 */
package com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles;

/**
 * A problem met while fetching, reading or showing TTML subtitles, reported to a SubtitleListener.
 */
public class SubtitleCue {

    /**
     * Kinds follow the stages they name: connecting, reading the file, building the offset map,
     * parsing a fragment, timing and rendering a cue.
     */
    public enum ErrorType {
        TTMLErrorHTTPConnection,
        TTMLErrorReadingFile,
        TTMLErrorBuildingOffsetMap,
        TTMLErrorParsingFragment,
        TTMLErrorPlayingTime,
        TTMLErrorRenderingCue
    }

    private final ErrorType errorType;
    private final String message;

    public SubtitleCue(ErrorType errorType, String message) {
        this.errorType = errorType;
        this.message = message;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public String getMessage() {
        return message;
    }
}
