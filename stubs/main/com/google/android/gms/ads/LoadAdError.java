// Stand-in for the ads SDK's load error (see MobileAds): the app reads nothing of it.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
