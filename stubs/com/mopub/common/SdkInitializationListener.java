// Stand-in for the ads SDK's initialisation listener.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
