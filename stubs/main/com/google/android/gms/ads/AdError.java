// Stand-in for the ads SDK's error (see MobileAds): the app reads nothing of it.
package com.google.android.gms.ads;

public class AdError {
}
