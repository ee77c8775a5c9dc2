package com.velnodex.android.hls.analytic.advert;

/**
 * Represents Wrapper element in VMAP, VAST xml response. With child referencing Wrapper element of child advert response.
 */
public final class AdvertWrapper {

    // Nested Wrapper (if any) from a downstream hop
    public AdvertWrapper mChild;
    public final String mIdentifier;
    // creativeId can be null
    public final String mCreativeIdentifier;
    // Ad system or publisher of the Advertisement if a wrapper element
    public final String mAdSystem;

    /**
     * Constructor
     *
     * @param identifier         identification for the advert wrapper
     * @param creativeIdentifier creative identification, which can be null for advert wrapper
     * @param adSystem           Ad system or publisher of the Advertisement
     */
    public AdvertWrapper(final String identifier, final String creativeIdentifier, final String adSystem) {
        super();

        mIdentifier = identifier;
        mCreativeIdentifier = creativeIdentifier;
        mAdSystem = adSystem;
    }

    /**
     * @return String representation of AdvertWrapper object
     */
    @Override
    public final String toString() {

        StringBuilder output = new StringBuilder();

        output.append(" - Id: ");
        // Null fields are appended as the text "null" rather than failing.
        output.append(mIdentifier);
        output.append(" CreativeId: ");
        output.append(mCreativeIdentifier);
        output.append(" AdSystem: ");
        output.append(mAdSystem);
        // Recurses down the mChild chain, so the chain must end in null. A cycle would overflow
        // the stack.
        if (mChild != null) {
            output.append("\n");
            output.append(mChild.toString());
        }

        return output.toString();
    }
}
