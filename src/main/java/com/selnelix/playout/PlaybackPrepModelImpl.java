/*
 * Package-private immutable holder for the four preparation values, built by
 * PlaybackPrepModel.create. Each accessor returns its final field unchanged. equals compares
 * against any PlaybackPrepModel through its accessors. hashCode mixes the same four values, so
 * equal instances of this class hash alike.
 */
package com.selnelix.playout;

final class PlaybackPrepModelImpl extends PlaybackPrepModel {

    private final boolean linearPinPromptEnabled;
    private final boolean bookmarkOptedOut;
    private final int bookmark;
    private final boolean shouldResume;


    PlaybackPrepModelImpl(boolean linearPinPromptEnabled, boolean bookmarkOptedOut, int bookmark, boolean shouldResume) {
        this.linearPinPromptEnabled = linearPinPromptEnabled;
        this.bookmarkOptedOut = bookmarkOptedOut;
        this.bookmark = bookmark;
        this.shouldResume = shouldResume;
    }

    @Override
    public boolean isLinearPinPromptEnabled() {
        return linearPinPromptEnabled;
    }

    @Override
    public boolean isBookmarkOptedOut() {
        return bookmarkOptedOut;
    }

    @Override
    public int getBookmark() {
        return bookmark;
    }

    @Override
    public boolean shouldResume() {
        return shouldResume;
    }

    @Override
    public String toString() {
        return "PlaybackPrepModel{" +
                "linearPinPromptEnabled=" + linearPinPromptEnabled +
                ", bookmarkOptedOut=" + bookmarkOptedOut +
                ", bookmark=" + bookmark +
                ", shouldResume=" + shouldResume +
                "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any PlaybackPrepModel, not only this class, and reads the other side through its
        // accessors rather than its fields.
        if (o instanceof PlaybackPrepModel) {
            PlaybackPrepModel that = (PlaybackPrepModel) o;
            return this.linearPinPromptEnabled == that.isLinearPinPromptEnabled()
                    && this.bookmarkOptedOut == that.isBookmarkOptedOut()
                    && this.bookmark == that.getBookmark()
                    && this.shouldResume == that.shouldResume();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiplies by 1000003 and XORs in each field in declaration order; int overflow simply
        // wraps. 1231 and 1237 are the values Boolean.hashCode uses for true and false, and the
        // bookmark int is mixed in directly.
        int h = 1;
        h *= 1000003;
        h ^= linearPinPromptEnabled ? 1231 : 1237;
        h *= 1000003;
        h ^= bookmarkOptedOut ? 1231 : 1237;
        h *= 1000003;
        h ^= bookmark;
        h *= 1000003;
        h ^= shouldResume ? 1231 : 1237;

        return h;
    }
}
