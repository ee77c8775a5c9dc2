package com.sky.sps.client;

import com.sky.sps.api.play.payload.SpsResolutionCapping;
import com.sky.sps.api.play.payload.SpsThirdParty;
import com.sky.sps.utils.SkyLog;
import com.sky.sps.utils.SpsLogDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Fluent holder of optional settings, where every setter returns this so calls chain. The defaults
 * are: signature required, DCM on, 30-minute session timeout, COMSCORE and CONVIVA third parties,
 * and SD-capped playback features.
 */
public class OptionalParams {

    private List<SpsThirdParty> thirdParties;

    private SpsClientPlaybackFeatures playbackFeatures;

    private boolean signatureRequired = true;

    private boolean dcmEnabled = true;

    /**
     * 30 minutes is 1,800,000 ms. No setter or getter for it is shown, so it keeps this value.
     */
    private long sessionTimeoutMs = TimeUnit.MINUTES.toMillis(30);

    private String countryCode;

    private String personaId;

    /**
     * Initialise with partial default values.
     */
    public OptionalParams() {
        // Each instance builds its own list, so changing one instance's defaults does not touch
        // another's.
        thirdParties = new ArrayList<>();
        thirdParties.add(SpsThirdParty.COMSCORE);
        thirdParties.add(SpsThirdParty.CONVIVA);
        // The default playback features cap resolution at SD.
        playbackFeatures = new SpsClientPlaybackFeatures(true, true, SpsResolutionCapping.SD);
    }

    public List<SpsThirdParty> getThirdParties() {
        return thirdParties;
    }

    public SpsClientPlaybackFeatures getSpsClientPlaybackFeatures() {
        return playbackFeatures;
    }

    public boolean isSignatureRequired() {
        return signatureRequired;
    }

    public boolean isDcmEnabled() {
        return dcmEnabled;
    }

    /**
     * Get the current persona id.
     * @return persona id.
     */
    public String getPersonaId() {
        return personaId;
    }

    /**
     * Sets the DCM setting. By default this is set to 'true'.
     *
     * @param dcmEnabled 'true' to enable DCM, 'false' to disable it.
     * @return {@link OptionalParams} instance.
     */
    public OptionalParams setDcmEnabled(final boolean dcmEnabled) {
        this.dcmEnabled = dcmEnabled;
        return this;
    }

    /**
     * Sets the third party info. By default, 'COMSCORE' and 'CONVIVA' are set.
     *
     * @param thirdParties list of third party values.
     * @return {@link OptionalParams} instance.
     */
    public OptionalParams setThirdParties(final List<SpsThirdParty> thirdParties) {
        // The caller's list is stored as given, and getThirdParties returns that same list. Later
        // changes by the caller show up here, and null is stored as is.
        this.thirdParties = thirdParties;
        return this;
    }

    /**
     * Sets the playback feature data.
     *
     * @param playbackFeatures {@link SpsClientPlaybackFeatures} instance
     * @return {@link OptionalParams} instance.
     */
    public OptionalParams setSpsClientPlaybackFeatures(final SpsClientPlaybackFeatures playbackFeatures) {
        // Replaces the default features entirely, and null is stored as is.
        this.playbackFeatures = playbackFeatures;
        return this;
    }

    /**
     * Set whether signature is required in the response.
     *
     * @param signatureRequired 'true' if the signature is required, 'false' otherwise. Default is 'true'.
     * @return {@link OptionalParams} instance.
     */
    public OptionalParams setSignatureRequired(final boolean signatureRequired) {
        this.signatureRequired = signatureRequired;
        return this;
    }

    /**
     * Set the logger to use in SPS Library.
     *
     * @param spsLogger a {@link SkyLog} instance.
     * @return {@link OptionalParams} instance.
     */
    public OptionalParams setLogger(final SkyLog spsLogger) {
        // The logger is handed to the static SpsLogDelegate rather than kept on this object. It is
        // therefore not tied to this instance.
        SpsLogDelegate.setLogger(spsLogger);
        return this;
    }

    /**
     * Sets the country code.
     *
     * @param countryCode the country code.
     * @return {@link OptionalParams} instance.
     */
    public OptionalParams setCountryCode(final String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    /**
     * Gets current country code.
     *
     * @return the country code.
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Sets the persona id.
     *
     * @param personaId set the persona id.
     * @return {@link OptionalParams} instance.
     */
    public OptionalParams setPersonaId(final String personaId) {
        this.personaId = personaId;
        return this;
    }
}
