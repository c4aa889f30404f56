// Stand-in for the Google Mobile Ads SDK interface InitializationStatus (no ads service here).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
