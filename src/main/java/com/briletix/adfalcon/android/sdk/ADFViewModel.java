/*
 * Holds the mutable state of one ad view: the last ad response, animation frame positions, refresh
 * and click flags, size, targeting, owning views, listener and server settings values. Every
 * method is a plain getter, setter or counter step with no logic, checks or synchronization, so
 * callers may set fields in any order and read them back later. The screen-on flag is the one
 * value not tied to an instance: it is static, so every model in the process shares it.
 */
package com.briletix.adfalcon.android.sdk;

import android.content.Context;

import com.briletix.adfalcon.android.sdk.constants.AdUnitSize;
import com.briletix.adfalcon.android.sdk.constants.InterstitialAdSize;
import com.briletix.adfalcon.android.sdk.data.AdResponse;

public class ADFViewModel {

    private AdResponse response;
    /**
     * slideIndex and gifIndex start at 0 by Java default; the model only stores them, and callers
     * must advance and bound them themselves.
     */
    private int slideIndex;
    private int gifIndex;
    /**
     * Defaults to 5 and is kept apart from settingsRefreshDuration; the setter accepts any int,
     * including zero or negative values.
     */
    private int refreshTimer = 5;
    private boolean enableAnimation = true;
    private boolean enableClickListener = false;
    private boolean didBannerTouch = false;
    private ADFDeviceInfo deviceInfo;
    private boolean enableRefreshTimer = true;
    /**
     * visible starts true, while loaded starts false, so a fresh model reports itself visible but
     * not loaded.
     */
    private boolean visible = true;
    private boolean test = false;
    private ADFListener listener;
    private ADFView banner;
    private ADFView view;
    /**
     * Starts as EDIT and changes only through setStatus.
     */
    private ADFViewController.Status status = ADFViewController.Status.EDIT;
    /**
     * width and height start at 0, and nothing here derives them from size or interstitialAdSize;
     * callers must set them explicitly.
     */
    private int width = 0;
    private int height = 0;
    private InterstitialAdSize interstitialAdSize;
    /**
     * size defaults to the 320x50 unit, while interstitialAdSize has no default and stays null
     * until setInterstitialAdSize is called.
     */
    private AdUnitSize size = AdUnitSize.AD_UNIT_320x50;
    /**
     * Static, so setScreenOn on one model changes what isScreenOn returns for all of them.
     */
    private static boolean screenOn = true;
    private ADFTargetingParams targetingParams;
    /**
     * adCount has no setter; it changes only through incrementAdCount and resetAdCount.
     */
    private int adCount = 0;
    /**
     * The settings values start at -1, -1 and 0, and hasSettings starts false; nothing here links
     * hasSettings to these fields, so callers must set each one.
     */
    private int settingsDisableTestingMode = -1;
    private int settingsEnableAutoRefresh = -1;
    private int settingsRefreshDuration = 0;
    private boolean hasSettings = false;

    /**
     * Starts as an empty string rather than null, so getSiteId never returns null unless
     * setSiteId(null) is called.
     */
    private String siteId = "";

    private boolean loaded;

    private Context context;
    private ADFAd ad;
    private ADFMraidContainer mraidContainer;

    public AdResponse getResponse() {
        return response;
    }

    public void setResponse(AdResponse response) {
        this.response = response;
    }

    public int getSlideIndex() {
        return slideIndex;
    }

    public void setSlideIndex(int slideIndex) {
        this.slideIndex = slideIndex;
    }

    public int getGifIndex() {
        return gifIndex;
    }

    public void setGifIndex(int gifIndex) {
        this.gifIndex = gifIndex;
    }

    public int getRefreshTimer() {
        return refreshTimer;
    }

    public void setRefreshTimer(int refreshTimer) {
        this.refreshTimer = refreshTimer;
    }

    public boolean isEnableAnimation() {
        return enableAnimation;
    }

    public void setEnableAnimation(boolean enableAnimation) {
        this.enableAnimation = enableAnimation;
    }

    public boolean isEnableClickListener() {
        return enableClickListener;
    }

    public void setEnableClickListener(boolean enableClickListener) {
        this.enableClickListener = enableClickListener;
    }

    public boolean isDidBannerTouch() {
        return didBannerTouch;
    }

    public void setDidBannerTouch(boolean didBannerTouch) {
        this.didBannerTouch = didBannerTouch;
    }

    public void setDeviceInfo(ADFDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public ADFDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public boolean isTest() {
        return test;
    }

    public void setTest(boolean test) {
        this.test = test;
    }

    public ADFView getBanner() {
        return banner;
    }

    public void setBanner(ADFView banner) {
        this.banner = banner;
    }

    public ADFListener getListener() {
        return listener;
    }

    public void setListener(ADFListener listener) {
        this.listener = listener;
    }

    public boolean isEnableRefreshTimer() {
        return enableRefreshTimer;
    }

    public void setEnableRefreshTimer(boolean enableRefreshTimer) {
        this.enableRefreshTimer = enableRefreshTimer;
    }

    public ADFViewController.Status getStatus() {
        return status;
    }

    public void setStatus(ADFViewController.Status status) {
        this.status = status;
    }

    public ADFView getView() {
        return view;
    }

    public void setView(ADFView view) {
        this.view = view;
    }

    public AdUnitSize getSize() {
        return size;
    }

    public void setSize(AdUnitSize size) {
        this.size = size;
    }

    public static boolean isScreenOn() {
        return screenOn;
    }

    public static void setScreenOn(boolean screenOn) {
        ADFViewModel.screenOn = screenOn;
    }

    public ADFTargetingParams getTargetingParams() {
        return targetingParams;
    }

    public void setTargetingParams(ADFTargetingParams targetingParams) {
        this.targetingParams = targetingParams;
    }

    public int getAdCount() {
        return adCount;
    }

    /**
     * Adds one with no upper bound; after Integer.MAX_VALUE calls the int wraps around to a
     * negative value.
     */
    public void incrementAdCount() {
        this.adCount += 1;
    }

    public void resetAdCount() {
        this.adCount = 0;
    }

    public int getSettingsEnableAutoRefresh() {
        return settingsEnableAutoRefresh;
    }

    public void setSettingsEnableAutoRefresh(int settingsEnableAutoRefresh) {
        this.settingsEnableAutoRefresh = settingsEnableAutoRefresh;
    }

    public int getSettingsRefreshDuration() {
        return settingsRefreshDuration;
    }

    public void setSettingsRefreshDuration(int settingsRefreshDuration) {
        this.settingsRefreshDuration = settingsRefreshDuration;
    }

    public int getSettingsDisableTestingMode() {
        return settingsDisableTestingMode;
    }

    public void setSettingsDisableTestingMode(int settingsDisableTestingMode) {
        this.settingsDisableTestingMode = settingsDisableTestingMode;
    }

    /**
     * Uses the field name as the accessor name instead of an is prefix, so callers use
     * hasSettings() and setHasSettings.
     */
    public boolean hasSettings() {
        return hasSettings;
    }

    public void setHasSettings(boolean hasSettings) {
        this.hasSettings = hasSettings;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    /**
     * Protected, like the ad, size and visibility accessors below, so only this package and
     * subclasses can read or change them.
     */
    protected boolean isLoaded() {
        return loaded;
    }

    protected void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Holds the ad object for this view; it stays null until setAd is called.
     */
    protected ADFAd getAd()
    {
        return ad;
    }

    protected void setAd(ADFAd ad)
    {
        this.ad = ad;
    }

    protected int getWidth()
    {
        return width;
    }

    protected void setWidth(int width)
    {
        this.width = width;
    }

    protected int getHeight()
    {
        return height;
    }

    protected void setHeight(int height)
    {
        this.height = height;
    }

    protected InterstitialAdSize getInterstitialAdSize()
    {
        return interstitialAdSize;
    }

    /**
     * Public, unlike its protected getter, so code outside the package can choose the interstitial
     * size but only this package and subclasses can read it back.
     */
    public void setInterstitialAdSize(InterstitialAdSize interstitialAdSize)
    {
        this.interstitialAdSize = interstitialAdSize;
    }

    protected boolean isVisible()
    {
        return visible;
    }

    protected void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public ADFMraidContainer getMraidContainer()
    {
        return mraidContainer;
    }

    public void setMraidContainer(ADFMraidContainer mraidContainer)
    {
        this.mraidContainer = mraidContainer;
    }
}
