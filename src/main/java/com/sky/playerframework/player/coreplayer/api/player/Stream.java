package com.sky.playerframework.player.coreplayer.api.player;

/**
 * One alternative stream (audio, video or subtitles) the content offers.
 */
public class Stream {
    private final int id;
    private final String name;
    private final String url;
    private final boolean selected;

    /**
     * @param url the stream's language, which ManifestStreamFilter matches against the event's
     *            languages
     */
    public Stream(int id, String name, String url, boolean selected) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.selected = selected;
    }

    public int id() {
        return id;
    }

    public String name() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelected() {
        return selected;
    }
}
