// Stand-in for the Moloco ad SDK's MediationInfo (the mediation's name and version).
package com.moloco.sdk.publisher;

public final class MediationInfo {
    public final String name;

    public MediationInfo(String name) {
        this.name = name;
    }
}
