package media.mixer.friendsearchtoolforsocialmedia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import media.mixer.friendsearchtoolforsocialmedia.R;
import media.mixer.friendsearchtoolforsocialmedia.adsplashexit.activity.BaseActivity;

public class DirectActivity extends BaseActivity implements InterstitialAdListener {

    EditText edtCountry, edtNumber;
    ImageView ivSend;
    private LinearLayout nativeAdContainer;
    private InterstitialAd interstitialAd;


    private void showFbFullAd() {

        interstitialAd = new InterstitialAd(this, getString(R.string.fb_inter));
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.i("hik's I", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());

    }

    @Override
    public void onAdLoaded(Ad ad) {


        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }


    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct);

        showFbFullAd();

        nativeAdContainer = findViewById(R.id.native_ad_container);
        showNativeAd(nativeAdContainer);

        ivSend = findViewById(R.id.ivSend);
        edtCountry = findViewById(R.id.edtCountry);
        edtNumber = findViewById(R.id.edtNumber);

        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edtCountry.length() == 0) {
                    Toast.makeText(DirectActivity.this, "Please Enter Country Code", Toast.LENGTH_SHORT).show();
                } else if (edtNumber.length() == 0) {
                    Toast.makeText(DirectActivity.this, "Please Enter Number", Toast.LENGTH_SHORT).show();
                } else if (edtNumber.length() < 10) {
                    Toast.makeText(DirectActivity.this, "Please Enter Correct Number", Toast.LENGTH_SHORT).show();
                } else {

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + edtCountry.getText() + edtNumber.getText())));

                }

            }
        });


    }


}
