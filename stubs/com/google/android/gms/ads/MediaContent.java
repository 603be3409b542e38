// Stand-in for the Google Mobile Ads SDK's MediaContent (an ad service, served by no registry).
package com.google.android.gms.ads;

public interface MediaContent {
}
