// Plain stand-in for the ad SDK, which is not served here: there is no ad network, so no ad shows.
package com.facebook.ads;

public interface Ad {
}
