/*
 * Gives subclasses a bottom banner inside a container_ads view and an interstitial that is
 * reloaded after each close. A static counter shared by all activities is raised by a TimerCustom
 * made in onStart, and showAdsFull shows the interstitial only once that counter passes
 * TIME_DISPLAYADS, then resets it. Lifecycle callbacks pause, resume and drop the timer, and
 * permission results go to a registered listener.
 */
package com.fenrenor.drawart;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class BaseActivity extends AppCompatActivity {
    public static final int TIME_DISPLAYADS = 10;
    /**
     * Shared by every activity. Starting at TIME_DISPLAYADS lets the first interstitial appear
     * after one tick; after a show it is 0 and needs 11 ticks to exceed 10.
     */
    public static int countDisplayAds = TIME_DISPLAYADS;
    private AdView adView;
    private AdRequest adRequest;
    private RelativeLayout container_ads;
    private Context mContext;
    private InterstitialAd mInterstitialAd;
    private PermissionUtils.OnRequestPermissionsResult mOnRequestPermissionsResult;
    private TimerCustom timerCountDown;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (mContext != null) {
            loadFullAds();
            loadBanner();
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // The banner needs container_ads, which exists only after a layout holding that id is set,
        // so the loadBanner call in onCreate adds nothing unless a layout was set earlier. Only
        // this int overload hooks the banner.
        container_ads = findViewById(R.id.container_ads);
        loadBanner();
    }

    /**
     * Request a new interstitial ads for next time.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onStart() {
        // An IllegalStateException from the superclass is swallowed so the timer handling below
        // still runs; the other lifecycle methods do the same.
        try {
            super.onStart();
        } catch (IllegalStateException ex) {

        }
        // A timer is made only when none exists; onStop cancels it and sets it to null, so the
        // next start makes a fresh one.
        if (timerCountDown == null) {
            timerCountDown = new TimerCustom() {
                @Override
                protected void onTick() {
                    countDisplayAds++;
                }

                @Override
                protected void onFinish() {

                }
            };
        }


    }

    public void showAdsFull() {
        // Needs a fully loaded interstitial and a counter strictly above TIME_DISPLAYADS.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded() && countDisplayAds > TIME_DISPLAYADS) {
            mInterstitialAd.show();
            countDisplayAds = 0;
        }

    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
        } catch (IllegalStateException ex) {

        }
        if (timerCountDown != null) {
            timerCountDown.cancel();
            timerCountDown = null;
        }
    }

    @Override
    public void onPause() {
        try {
            super.onPause();
        } catch (IllegalStateException ex) {

        }
        if (timerCountDown != null)
            timerCountDown.pause();

    }

    @Override
    public void onResume() {
        try {
            super.onResume();
        } catch (IllegalStateException ex) {

        }
        if (timerCountDown != null)
            timerCountDown.resume();
    }

    // Banner ad


    public void loadBanner() {
        // Does nothing while container_ads is null. On load the container is shown with a slide-in
        // from the bottom and bannerLoaded is called.
        if (container_ads != null) {
            adView = new AdView(this);
            adView.setAdUnitId(Constant.banner_ad_unit_id);
            adView.setAdSize(AdSize.SMART_BANNER);
            container_ads.addView(adView);
            adRequest = new AdRequest.Builder().build();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    container_ads.setVisibility(View.VISIBLE);
                    container_ads.startAnimation(AnimationUtils.makeInChildBottomAnimation(adView.getContext()));
                    bannerLoaded();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }
            });
            adView.loadAd(adRequest);
        }
    }

    /**
     * Empty hook for subclasses to react once the banner has loaded.
     */
    protected void bannerLoaded() {

    }

    public void loadFullAds() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Constant.full_ad_unit_id);
        requestNewInterstitial();

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A shown interstitial is not reused, so a new one is requested as soon as it
                // closes.
                requestNewInterstitial();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null)
            adView.destroy();
        mContext = null;
    }

    public void setOnRequestPermissionsResult(PermissionUtils.OnRequestPermissionsResult onRequestPermissionsResult) {
        mOnRequestPermissionsResult = onRequestPermissionsResult;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result decides; an empty result array goes to permissionCancel.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (mOnRequestPermissionsResult != null)
                mOnRequestPermissionsResult.permissionAccept(requestCode);
        } else {
            if (mOnRequestPermissionsResult != null)
                mOnRequestPermissionsResult.permissionCancel(requestCode);
        }
    }
}
