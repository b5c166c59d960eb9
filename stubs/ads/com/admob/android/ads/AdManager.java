// Stand-in for the ad service's settings (the real ad SDK can't be had here): the stand-in
// serves no ads from anywhere, so there is no location to use.
package com.admob.android.ads;

public final class AdManager {
    public static void setAllowUseOfLocation(boolean allow) {}
}
