// Stand-in for Fabric's Kit base class (io.fabric.sdk.android), which no registry serves: a kit
// names itself and its version; nothing is started or sent.
package io.fabric.sdk.android;

public abstract class Kit<Result> {
    public abstract String getIdentifier();

    public abstract String getVersion();
}
