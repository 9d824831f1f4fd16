/*
 * Stand-in for Zhima (Sesame) Credit's ZMCertification (local jar of the original build, not served): the
 * face-certification service. A host service; the app only takes its instance, so nothing more is here.
 */
package com.zmxy;

public class ZMCertification {

    private static final ZMCertification INSTANCE = new ZMCertification();

    public static ZMCertification getInstance() {
        return INSTANCE;
    }
}
