// Stand-in for the ad SDK's request (play-services-ads is not served here): its Builder takes
// the test devices and builds a request that asks for nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public Builder addTestDevice(String device) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
