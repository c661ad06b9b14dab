/*
 * Abstract contract for an ad backend, covering banners, interstitials, EEA consent and activity
 * lifecycle hooks. NA holds one instance and forwards each public ad call to it when present, and
 * it calls resume, pause and destroy from its own lifecycle callbacks.
 */
package com.bridatro.cb;

public abstract class AdInterface
{
    public abstract boolean pushInit();
    public abstract void showBanner( boolean bShow );
    public abstract int[] bannerSize();
    public abstract void showInterstitial();
    public abstract boolean interstitialLoaded();
    public abstract void dismissConsentForm();
    public abstract boolean isEEA();
    public abstract void showEEAGDPRConsent();
    public abstract int EEAConsentFormStatus();
    public abstract boolean isEEAConsentLoaded();

    // Activity lifecycle
    public abstract void resume();
    public abstract void pause();
    public abstract void destroy();
    public abstract void hideBanner();

    /**
     * Protected and static, so every subclass shares this one fixed list of device identifier
     * strings.
     */
    protected static final String[] c_testDevices=new String[]{
        "DD91D0D4911350351F37D8C8C8F152E2",
        "025B3A5AA5E9BB25FE9B8EB2917B2278",
        "EFB822D555CF5BF8E678BC4430086D09",
        "7D60F9142EBD78E76BEAD33FA6C35F08",
        "09803F736C711A0F22D5AEE5021AD1C2",
        "2F6F353B60D2356409CC2A28E58CB971",
        "BAF9F0F18D55894938A73BD443463696",
        "54ECE6576115E40CA58C3A3DBABA716B",
        "938FC2E04410ABE6AD49B211377C89A5",
        "4751E0470BBA32B751855622A2A4BB35",
        "40A500FD74A6C2EB33599B221DBE1FD2",
        "3E884EDA8EDCF8ED7AF405BFB6956998"
    };

}
