package com.ixvonix.lib;

/** Why a mediation request failed. */
public final class MediationFailure {
    public final String reason;

    public MediationFailure(String reason) {
        this.reason = reason;
    }
}
