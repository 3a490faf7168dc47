// Stand-in for the ad service's MobileAds: the game runs without an ad service, so nothing is set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds
{
    public static void initialize(Context context, String applicationCode)
    {
    }
}
