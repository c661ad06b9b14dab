/*
 * Wraps the Yandex Mobile Ads SDK behind AdInterface, serving a top-anchored sticky banner inside
 * a PopupWindow and one interstitial at a time for the NA activity. The constructor picks ad unit
 * ids (demo ones on test devices) and starts SDK initialization. Only when that completes does it
 * create the interstitial loader and request the first interstitial, and pushInit reports that
 * flag. Interstitials are requested again after each dismissal or failed show, and failed loads
 * retry after 15 seconds on a Timer. The banner is built on the first showBanner call; later calls
 * reload and reshow it, while hideBanner only dismisses the popup.
 */
package com.bridatro.cb;

import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

class Yandex extends AdInterface {
	private BannerAdView                 m_banner                    = null;
    private InterstitialAd               m_interstitialAd            = null;
    private InterstitialAdLoader         m_interstitialAdLoader      = null;
    /**
     * Held weakly so ad callbacks and timers do not keep a finished activity alive; most callbacks
     * check that it is still present and not destroyed before using it.
     */
    private WeakReference<NA>            m_wrActivity                ;
    /**
     * Set only by the SDK initialization callback; showBanner does nothing until it is true.
     */
    private boolean                      m_initialized               = false;
    /**
     * True once the banner view, layouts and popup exist; from then on showBanner takes the
     * resumeBanner path instead of building them again.
     */
    private boolean                      m_bannerInited              = false;
    /**
     * Set true after the popup is shown, and false after hideBanner or when showing throws.
     */
    private boolean                      m_bannerVisible             = false;
    private LinearLayout                 m_bannerAdLayout;
    private LinearLayout                 m_bannerMainLayout;
    private PopupWindow                  m_bannerPopup;
    private Timer                        m_bannerTimer;
    /**
     * Created on the first interstitial load failure and shared by later retries; destroy cancels
     * it so pending retries do not fire.
     */
    private Timer                        m_interstitialTimer;
    private String                       m_interstitialId ;
    private String                       m_bannerId ;


    Yandex(final NA activity) {

    	// Real ad unit ids come from string resources and are replaced just below on test devices.
    	m_interstitialId = activity.getString(R.string.yandex_interstitial_id);
    	m_bannerId = activity.getString(R.string.yandex_banner_id);

        // Test devices use the Yandex demo ad units
        if(TestDevices.isTestDevice(activity)) { 
	    	m_interstitialId = "demo-interstitial-yandex";
	    	m_bannerId = "demo-banner-yandex"; 
    	} 

    	m_wrActivity = new WeakReference<>(activity);


        // Everything that needs the SDK happens in this callback, so m_interstitialAdLoader stays
        // null until initialization finishes and loadInterstitial must not run before then.
        MobileAds.initialize(activity, new InitializationListener() {
            @Override
            public void onInitializationCompleted() {
                m_initialized = true;


              // Create an ad loader.

              	m_interstitialAdLoader = new InterstitialAdLoader(activity);

              // Set the ad load listener.
              m_interstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {

              	@Override
              	public void onAdLoaded(InterstitialAd interstitialAd) {
                    // Storing the ad makes interstitialLoaded return true until the next
                    // loadInterstitial clears it.
                    m_interstitialAd = interstitialAd;
                    m_interstitialAd.setAdEventListener(new InterstitialAdEventListener() {

                      @Override
                      public void onAdShown() {
                      }
                      @Override
                      public void onAdFailedToShow(AdError adError) {
                        // On a failed show the activity is told the ad closed unsuccessfully, and
                        // a new ad is requested even if the activity is gone.
                        NA na = m_wrActivity.get();
                        if(na != null && !na.isDestroyed()) {
                            na.onInterstitialAdClosed(false);
                        }
                        loadInterstitial();
                      }

                      @Override
                      public void onAdDismissed() {
                        // Called when ad is dismissed.
                        NA na = m_wrActivity.get();
                        // After a normal dismissal the activity gets true, and a new ad is
                        // requested only if the activity is still alive.
                        if(na != null && !na.isDestroyed()) {
                            na.onInterstitialAdClosed(true);
                            loadInterstitial();
                        }
                      }

                      @Override
                      public void onAdClicked() {
                        // Called when a click is recorded for an ad.
                      }

                      @Override
                      public void onAdImpression(ImpressionData impressionData) {
                        // Called when an impression is recorded for an ad.
                      }

                    });
                  }

                  @Override
                  public void onAdFailedToLoad(AdRequestError adRequestError) {

                      // Retry loading after 15 seconds
                      if (m_interstitialTimer == null)
                          m_interstitialTimer = new Timer();
                      // TimerTask runs on the Timer's background thread, so the retry hops to the
                      // UI thread before loading.
                      TimerTask retryInterstitialTask = new TimerTask() {
                          @Override
                          public void run() {
                              activity
                                  .runOnUiThread(
                                      new Runnable() {
                                          @Override
                                          public void run() {
                                              NA na = m_wrActivity.get();
                                              if(na != null && !na.isDestroyed()) {
                                                      loadInterstitial();
                                              }
                                          }
                                      });
                          }
                      };
                      // One-shot retry 15000 ms after a failed load; if that load fails too,
                      // another retry is scheduled, so failures keep retrying every 15 seconds.
                      m_interstitialTimer.schedule(retryInterstitialTask,  15000);



                  }
              });

              // First interstitial request, made once the loader and its listener are in place.
              loadInterstitial();

            }
        });

    }

    @Override
    public boolean pushInit() {
        return m_initialized;
    }


    /**
     * Tears down the banner and cancels both timers; cancel stops pending tasks and purge removes
     * them from the timer's queue.
     */
    @Override
    public void destroy() {
        if(m_bannerPopup != null) {
            m_bannerPopup.dismiss();
        }

        if(m_banner != null) {
            m_banner.destroy();
            m_banner = null;
        }

        if(m_bannerTimer != null) {
            m_bannerTimer.cancel();
            m_bannerTimer.purge();
            m_bannerTimer = null;
        }
        if(m_interstitialTimer != null) {
            m_interstitialTimer.cancel();
            m_interstitialTimer.purge();
            m_interstitialTimer = null;
        }

    }




    @Override
    public void showBanner(boolean isVisible) {

        // View work must happen on the UI thread, so the whole show sequence runs in this
        // runnable.
        class ShowBannerRunnable implements Runnable {

            @Override
            public void run() {
                NA.logd("showing AdMob banner");

                NA na = m_wrActivity.get();
                if(na != null && !na.isDestroyed()) {

                    // Calls made before SDK initialization are dropped, so the caller has to call
                    // showBanner again after pushInit returns true.
                    if (!m_initialized)
                        return;

                    if (m_bannerInited) {
                        resumeBanner();
                        return;
                    }

                    // Builds the BannerAdView and starts its first ad request before it is placed
                    // in the popup.
                    createBannerView();

                    m_bannerPopup = new PopupWindow(na);
                    m_bannerPopup.setWindowLayoutMode(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    m_bannerPopup.setClippingEnabled(false);
                    m_bannerAdLayout = new LinearLayout(na);
                    m_bannerMainLayout = new LinearLayout(na);
                    m_bannerAdLayout.setPadding(-5, -5, -5, -5);

                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 0, 0);


                    m_bannerAdLayout.setOrientation(LinearLayout.VERTICAL);

                    m_bannerAdLayout.addView(m_banner, params);

                    m_bannerPopup.setContentView(m_bannerAdLayout);

                    // The empty main layout becomes the activity's content view and is the anchor
                    // the popup is shown against.
                    na.setContentView(m_bannerMainLayout, params);

                    m_bannerInited = true;

                    // showBannerPopup returns false when the window token is invalid or the
                    // activity is gone; the popup stays built, so m_bannerInited remains true and
                    // a later showBanner retries through resumeBanner.
                    if (showBannerPopup()) {
                        m_bannerPopup.update();
                        m_bannerVisible = true;
                    }

                }
            }
        }


        m_wrActivity
            .get()
            .runOnUiThread(
                new ShowBannerRunnable()
            );
    }

    /**
     * Requests a fresh banner ad each time the banner is shown again, then reshows the existing
     * popup. Window and null-pointer failures are recorded to Crashlytics and leave the banner
     * marked hidden.
     */
    private void resumeBanner() {

        NA na = m_wrActivity.get();
        if(na != null && !na.isDestroyed()) {


            NA.logd("resuming admob");

            try {
                // The banner is null after its load listener destroyed it for a gone activity, so
                // there is nothing to resume.
                if (m_banner == null || m_bannerPopup == null)
                    return;

                loadBannerAd();

                if (showBannerPopup()) {
                    m_bannerPopup.update();
                    m_bannerVisible = true;
                }
            } catch (WindowManager.BadTokenException e) {
                m_bannerVisible = false;

                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (NullPointerException e) {
                m_bannerVisible = false;

                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    private boolean showBannerPopup() {
        NA na = m_wrActivity.get();
        if(na != null && !na.isDestroyed()) {

            try {
                // Both branches place the popup at offset 0,0; only the gravity differs between
                // API 24 and later and older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    m_bannerPopup.showAtLocation(m_bannerMainLayout, Gravity.NO_GRAVITY, 0, 0);
                } else {
                    m_bannerPopup.showAtLocation(m_bannerMainLayout, Gravity.TOP, 0, 0);
                }
                return true;
            } catch (WindowManager.BadTokenException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            return false;


        }
        return false;
    }

    /**
     * Only dismisses the popup, keeping the banner and layouts, so the next showBanner resumes
     * instead of rebuilding.
     */
    @Override
    public void hideBanner() {
        m_wrActivity
            .get()
            .runOnUiThread(
                () -> {

                    NA na = m_wrActivity.get();
                    if(na != null && !na.isDestroyed()) {


                        if (!m_bannerInited) {
                            return;
                        }
                        try {
                            m_bannerPopup.dismiss();
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }


                        m_bannerVisible = false;


                    }
                }
            );
    }

    private void createBannerView() {
        m_banner = new BannerAdView(m_wrActivity.get());

        BannerAdSize adSize = getBannerSize();

        m_banner.setAdSize(adSize);
        m_banner.setAdUnitId(m_bannerId);

        m_banner.setGravity(Gravity.TOP);

        m_banner.setBannerAdEventListener(new BannerAdEventListener() {

            @Override
            public void onAdLoaded() {
                // A load can finish after the activity is destroyed; the banner is then released,
                // and resumeBanner returns early because m_banner is null.
                if(m_banner != null) {
                    // Release the banner if the activity is gone
                    NA na = m_wrActivity.get();
                    if(na == null || na.isDestroyed()) {
                        m_banner.destroy();
                        m_banner = null;
                    }
                }
            }

            // Banner load failures are ignored; there is no retry until the next showBanner call
            // reloads.
            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {

            }

            @Override
            public void onAdClicked() { }

            @Override
            public void onLeftApplication() { }

            @Override
            public void onReturnedToApplication() { }

            @Override
            public void onImpression(ImpressionData impressionData) { }
        });

        loadBannerAd();
    }

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        m_banner.loadAd(adRequest);
    }

    /**
     * Sticky size takes the screen width in dp, for example 1080 px at density 2.625 gives 411.43,
     * rounded to 411; the SDK chooses the height.
     */
    private BannerAdSize getBannerSize() {
        NA na = m_wrActivity.get();
        DisplayMetrics windowMetrics = na.getResources().getDisplayMetrics();
        return BannerAdSize.stickySize(na, Math.round(windowMetrics.widthPixels / windowMetrics.density));
    }

    /**
     * Converts the dp banner size back to pixels as width then height, for example 411 dp at
     * density 2.625 gives 1078.875, rounded to 1079.
     */
    @Override
    public int[] bannerSize() {
        int[] res = new int[2];
        BannerAdSize adSize = getBannerSize();
        DisplayMetrics windowMetrics = m_wrActivity.get().getResources().getDisplayMetrics();

        res[0] = Math.round(adSize.getWidth() * windowMetrics.density);
        res[1] = Math.round(adSize.getHeight() * windowMetrics.density);

        return res;
    }


    /**
     * True only between onAdLoaded and the next loadInterstitial, which clears the ad before
     * requesting another.
     */
    @Override
    public boolean interstitialLoaded() {
        return m_interstitialAd != null;
    }


    @Override
    public void showInterstitial() {
        m_wrActivity.get().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Showing does not clear m_interstitialAd; the dismiss or failure callback
                // triggers loadInterstitial, which clears it.
                if (m_interstitialAd != null) {
                    m_interstitialAd.show(m_wrActivity.get());
                }
                else {
                    // No ad loaded: report the interstitial as closed right away
                    m_wrActivity.get().onInterstitialAdClosed(false);
                }
            }
        });

    }

    private void loadInterstitial() {
        // Runs on the UI thread and needs the loader created during SDK initialization.
        m_wrActivity.get().runOnUiThread(() -> {
            m_interstitialAd = null;
            AdRequestConfiguration adRequestConfiguration =
                new AdRequestConfiguration.Builder(m_interstitialId).build();
            m_interstitialAdLoader.loadAd(adRequestConfiguration);
        });
    }

    /**
     * This network has no consent flow: the consent methods do nothing and report not EEA, status
     * -1, and consent loaded.
     */
    @Override
    public void showEEAGDPRConsent() {
    }

    @Override
    public boolean isEEA() {
        return false;
    }

    @Override
    public void dismissConsentForm() {
    }

    @Override
    public int EEAConsentFormStatus() {
        return -1;
    }

    /**
     * Pause and resume need no handling here.
     */
    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public boolean isEEAConsentLoaded() {
        return true;
    }

}
