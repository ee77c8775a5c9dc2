/*
 * Produces an HMAC signature for a consume URL through the SDK's HMAC class, with its
 * stage-environment setting taken from the constructor flag.
 */
package com.selnelix.player.sps;

import com.sky.sps.security.HMAC;

public class SpsSigner {

    private final boolean stageEnvironment;

    public SpsSigner(boolean stageEnvironment) {
        this.stageEnvironment = stageEnvironment;
    }


    public String sign(String consumeUrl) {
        // A new HMAC is created on each call, so nothing carries over between calls.
        HMAC hmac = new HMAC();
        hmac.useStageEnvironment(stageEnvironment);
        return hmac.getSignature(consumeUrl);
    }


}
