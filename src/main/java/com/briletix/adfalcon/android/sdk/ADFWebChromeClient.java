/*
 * Bridges an Android WebView's browser callbacks to native UI. JavaScript alert and confirm calls
 * become AlertDialogs, geolocation requests become an Allow/Don't Allow prompt, and page-load
 * progress drives an optional ProgressBar. A full-screen custom view, such as HTML5 video, is
 * stored when the page shows it and attached to the Activity's decor view or to a supplied
 * RelativeLayout. It is taken down again when the page hides it or when its video completes or
 * fails. customView and customViewCallback are shared state: both are set in onShowCustomView, and
 * customView is cleared by a runnable that removeCustomView posts.
 */
package com.briletix.adfalcon.android.sdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.briletix.adfalcon.android.sdk.util.ActivityUtils;
import com.briletix.adfalcon.android.sdk.util.LayoutUtils;

import java.lang.ref.SoftReference;

public class ADFWebChromeClient extends WebChromeClient implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private ProgressBar progressBar;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private RelativeLayout layout;
    /**
     * Held softly, so getContext may return null once the context is reclaimed or before
     * setContext runs; the instanceof Activity checks then fail and the dialog branches are
     * skipped.
     */
    private SoftReference<Context> contextRef;

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {
        try {
            if (getContext() instanceof Activity) {
                // A finishing activity, or a WebView with no parent, cannot host a dialog, so the
                // alert is confirmed at once and the page's script resumes without any UI.
                if (ActivityUtils.isActivityFinishing((Activity) getContext()) || webView.getParent() == null) {
                    result.confirm();
                } else {
                    // Passing "" with a null listener leaves out the second button, and a
                    // non-cancelable dialog means the result is settled only through OK.
                    createAlertDialog("Information", message, false, "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            result.confirm();
                        }
                    }, "", null).create().show();
                }
            } else {
                result.confirm();
            }
            // Returning true tells the WebView the dialog is handled here; the false after a
            // caught exception hands it back to the WebView's default handling.
            return true;
        } catch (Exception ex) {
            ADFLog.e("ADFWebChromeClient->JS_Alert->" + ex.toString());
        }

        return false;
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, final JsResult result) {
        try {
            if (getContext() instanceof Activity) {
                // OK maps to confirm() and Cancel to cancel(), so the page's confirm() returns
                // true or false accordingly. With no window to show a dialog on, it is cancelled.
                if (!ActivityUtils.isActivityFinishing((Activity) getContext()) && webView.getParent() != null) {
                    // Non-cancelable, so the back key cannot close the dialog without settling the
                    // JsResult.
                    createAlertDialog("Confirmation", message, false, "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            result.confirm();
                        }
                    }, "Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            result.cancel();
                        }
                    }).create().show();
                } else {
                    result.cancel();
                }
            } else {
                result.cancel();
            }
            return true;
        } catch (Exception ex) {
            ADFLog.e("ADFWebChromeClient->JS_Confirmation->" + ex.toString());
        }

        return false;
    }


    @SuppressLint("NewApi")
    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        try {
            // Both buttons pass retain true, so the choice is remembered for the origin;
            // dismissing the cancelable dialog with back denies access without remembering it.
            createAlertDialog("Locations", "This website wants to use your Location", true, "Allow", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.invoke(origin, true, true);
                }
            }, "Don't Allow", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.invoke(origin, false, true);
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    callback.invoke(origin, false, false);
                }
            }).create().show();
        } catch (Exception ex) {
            ADFLog.e("ADFWebChromeClient->grolocation_permission->" + ex.toString());
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        try {
            if (getProgressBar() != null) {
                // At 100 the bar is hidden but keeps its value; any lower value, such as 10 when a
                // new load starts, shows it again.
                if (newProgress == 100) getProgressBar().setVisibility(View.INVISIBLE);
                else getProgressBar().setVisibility(View.VISIBLE);
                getProgressBar().setProgress(newProgress);
            }
        } catch (Exception ex) {
            ADFLog.e("ADFWebChromeClient->onProgressChanged->" + ex.toString());
        }
    }

    @Override
    public void onShowCustomView(final View view, final int requestedOrientation, final CustomViewCallback callback) {
        // The requested orientation is ignored; the view is handled exactly like the two-argument
        // overload.
        onShowCustomView(view, callback);
    }


    @SuppressWarnings({"deprecation"})
    @Override
    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    public void onShowCustomView(final View view, final CustomViewCallback callback) {
        try {
            super.onShowCustomView(view, callback);
            // The callback is stored before the view is added, because removeCustomView calls
            // onCustomViewHidden on it whenever a custom view is set.
            setCustomViewCallback(callback);
            setCustomView(view);
            addCustomView(view);
        } catch (Exception ex) {
            ADFLog.e("ADFWebChromeClient->onShowCustomView->" + ex.toString());
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    public void onHideCustomView() {
        try {
            removeCustomView(true);
            super.onHideCustomView();
        } catch (Exception ex) {
            ADFLog.e("ADFWebChromeClient->onHideCustomView->" + ex.toString());
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        ProgressBar progressBar = null;
        try {
            progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyle);
        } catch (Exception ex) {
            ADFLog.e("ADFWebChromeClient->getVideoLoadingProgressView->" + ex.toString());
        }

        // Null when construction threw, for example when the context has been reclaimed.
        return progressBar;
    }

    /**
     * Returns the builder rather than a dialog, so callers can add listeners such as
     * setOnCancelListener before create().
     */
    private AlertDialog.Builder createAlertDialog(String title, String message, boolean cancelable, String positiveButton,
                                                  DialogInterface.OnClickListener positiveButtonListener, String negativeButton, DialogInterface.OnClickListener negativeButtonListener) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
        alertBuilder.setTitle(title);
        alertBuilder.setMessage(message);
        alertBuilder.setCancelable(cancelable);
        if (positiveButton != "")
            alertBuilder.setPositiveButton(positiveButton, positiveButtonListener);
        if (negativeButton != "")
            alertBuilder.setNegativeButton(negativeButton, negativeButtonListener);

        return alertBuilder;
    }


    /**
     * Depth-first search in child order: a nested group is searched fully before later siblings,
     * and the first VideoView found wins; null when there is none.
     */
    private VideoView findVideoView(final ViewGroup viewGroup) {
        VideoView tempVideoView = null;
        for (int pos = 0; pos < viewGroup.getChildCount(); pos++) {
            final View currentView = viewGroup.getChildAt(pos);
            if (currentView instanceof VideoView) {
                tempVideoView = (VideoView) currentView;
            } else if (currentView instanceof ViewGroup) {
                tempVideoView = findVideoView((ViewGroup) currentView);
            }
            // A null from a subtree does not stop the loop, so the search moves on to the next
            // sibling.
            if (tempVideoView != null)
                break;
        }

        return tempVideoView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private void addCustomView(View view) {
        try {
            // With no container, nothing is attached even though onShowCustomView has already
            // stored the view and its callback. Only FrameLayout custom views are ever attached.
            if (getContainer() != null) {
                if (view instanceof FrameLayout) {
                    VideoView videoView = findVideoView((FrameLayout) view);
                    if (videoView != null) {
                        MediaController mediaController = new MediaController(getContext());
                        // The controller is anchored to the container so its controls sit over the
                        // full-screen area rather than over the video surface.
                        mediaController.setAnchorView(getContainer());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                            // Places the video's surface above the window content so it is not
                            // drawn behind the views just added.
                            videoView.setZOrderMediaOverlay(true);
                            videoView.setZOrderOnTop(true);
                        }
                        videoView.setMediaController(mediaController);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutUtils.matchParent(), LayoutUtils.matchParent());
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        view.setLayoutParams(params);
                        view.setBackgroundColor(Color.BLACK);
                        getContainer().addView(view);
                        videoView.bringToFront();
                        getContainer().bringToFront();

                        // Both listeners are this object, so the end of playback or a playback
                        // error takes the custom view down.
                        videoView.setOnCompletionListener(this);
                        videoView.setOnErrorListener(this);
                        // To disable touch when expand
                        if (getContainer().getTag() != null && getContainer().getTag() instanceof Dialog)
                            videoView.setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    return true;
                                }
                            });
                    } else {
                        // Plain ViewGroup params fill the container; getCustomView() here is the
                        // same view, stored by onShowCustomView just before.
                        view.setLayoutParams(new ViewGroup.LayoutParams(LayoutUtils.matchParent(), LayoutUtils.matchParent()));
                        view.setBackgroundColor(Color.BLACK);
                        getContainer().addView(getCustomView());
                    }
                }
            }
        } catch (Exception ex) {
            ADFLog.e("ADFWebChromeClient->addCustomView->" + ex.toString());
        }
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    protected boolean hideCustomView() {
        return removeCustomView(false);
    }


    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    protected boolean removeCustomView(boolean removeView) {
        // True whenever a custom view was set, even if removing it threw and was only logged.
        boolean status = false;
        if (getCustomView() != null) {
            try {
                getContainer().removeView(getCustomView());
                // Hide the custom view.
                getCustomViewCallback().onCustomViewHidden();
                // Refresh the view afterwards and drop the reference to it. The runnable goes to
                // the container, because a view no longer attached defers what is posted to it.
                getContainer().post(new Runnable() {
                    @Override
                    public void run() {
                        if (getCustomView() != null) {
                            getCustomView().invalidate();
                            getCustomView().requestLayout();
                            getCustomView().requestFocus();
                        }
                        // customView is cleared only when the posted runnable runs, so until then
                        // getCustomView still returns the old view.
                        setCustomView(null);
                    }
                });

            } catch (Exception ex) {
                ADFLog.e("ADFWebChromeClient->removeCustomView->" + ex.toString());
            }
            status = true;
        }

        return status;
    }

    /**
     * The Activity's decor view is preferred; the RelativeLayout passed to the constructor is used
     * otherwise, and null results when neither exists.
     */
    private ViewGroup getContainer() {
        ViewGroup container = null;
        Context context = getContext();
        if (context instanceof Activity) {
            if (((Activity) context).getWindow().getDecorView() instanceof ViewGroup)
                container = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            else
                container = layout;
        } else
            container = layout;

        return container;
    }

    protected void setLayout(RelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        try {
            // Errors take the custom view down the same way completion does.
            removeCustomView(false);
        } catch (Exception ex) {
            ADFLog.e("ADFWebChromeClient->onError->" + ex.toString());
        }
        // Returning true marks the error handled, so onCompletion does not remove the view again.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            removeCustomView(false);
        } catch (Exception ex) {
            ADFLog.e("ADFWebChromeClient->onCompletion->" + ex.toString());
        }
    }

    private View getCustomView() {
        return customView;
    }

    private void setCustomView(View customView) {
        this.customView = customView;
    }

    private WebChromeClient.CustomViewCallback getCustomViewCallback() {
        return customViewCallback;
    }

    private void setCustomViewCallback(WebChromeClient.CustomViewCallback customViewCallback) {
        this.customViewCallback = customViewCallback;
    }

    private ProgressBar getProgressBar() {
        return progressBar;
    }

    private void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    protected Context getContext() {
        // Null when setContext was never called or when the referent has been reclaimed.
        return contextRef == null ? null : contextRef.get();
    }

    protected void setContext(Context context) {
        this.contextRef = new SoftReference<Context>(context);
    }

    /**
     * Failures while storing the arguments are logged, not thrown, so construction always
     * completes.
     */
    public ADFWebChromeClient(Context context, RelativeLayout layout, ProgressBar progressBar) {
        super();
        try {
            setContext(context);
            setLayout(layout);
            setProgressBar(progressBar);
        } catch (Exception ex) {
            ADFLog.e("ADFWebChromeClient->constrac->" + ex.toString());
        }
    }
}
