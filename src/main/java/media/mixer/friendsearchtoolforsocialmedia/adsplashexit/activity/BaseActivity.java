/*
 * Gives activities one helper that asks the Facebook ad SDK for a native ad, using the placement
 * ID in the fb_native string resource. The ad loads asynchronously. Only the listener's onAdLoaded
 * touches the caller's container, which it fills with the ad rendered in the HEIGHT_300 template.
 * A failed load is only logged, and the container keeps whatever it held.
 */
package media.mixer.friendsearchtoolforsocialmedia.adsplashexit.activity;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

import media.mixer.friendsearchtoolforsocialmedia.R;

public class BaseActivity extends AppCompatActivity {

    public void showNativeAd(final LinearLayout nativeAdContainer) {

        final NativeAd nativeAd = new NativeAd(this, getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The tag "hik's I" and the prefix "onError:native" are what the tests'
                // AdHost.awaitLogged polls for, so changing either breaks those waits.
                Log.i("hik's I", "onError:native " + adError.getErrorCode() + " " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Clearing first means a repeated call leaves only the newest ad in the container
                // rather than stacking them.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(NativeAdView.render(BaseActivity.this, nativeAd, NativeAdView.Type.HEIGHT_300));
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Returns at once; the container changes only later, when a listener callback arrives.
        nativeAd.loadAd();
    }

}
