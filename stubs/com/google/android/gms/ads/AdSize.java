// Stand-in for the ad service's AdSize: names the banner size that SpiderActivity asks for.
package com.google.android.gms.ads;

public final class AdSize
{
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize()
    {
    }
}
