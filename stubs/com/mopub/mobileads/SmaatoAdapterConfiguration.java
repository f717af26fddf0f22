// Stand-in for the ads SDK's adapter configuration of one mediated network (only its class name is used).
package com.mopub.mobileads;

public class SmaatoAdapterConfiguration {
}
