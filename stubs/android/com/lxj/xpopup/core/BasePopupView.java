// Stand-in for XPopup (not served): only the members this app calls.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcherOwner;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * A popup drawn inside the host Activity's window: a full-size frame (dimmed backdrop) laid over
 * the Activity's content view, holding a content frame into which {@link #getImplLayoutId()} is
 * inflated. Subclasses decide where the content frame sits ({@link #placeContent}).
 *
 * <p>Lifecycle: the popup is a {@link LifecycleOwner}. It is CREATED when its content is
 * inflated (just before {@link #onCreate()}), RESUMED while shown, back to CREATED when
 * dismissed, and DESTROYED by {@link #destroy()} (on dismiss when the builder asked for it, or
 * when the host Activity is destroyed). A destroyed popup that is shown again inflates its
 * content and runs {@link #onCreate()} anew.
 */
public class BasePopupView extends FrameLayout implements LifecycleOwner {

    private static final int SHADOW_COLOR = 0x7F000000;

    /** Options given by the builder; a popup shown directly uses the defaults. */
    public PopupInfo popupInfo = new PopupInfo();

    private final ContentFrame contentFrame;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LifecycleRegistry lifecycleRegistry;
    private View implView;
    private boolean created;
    private boolean showing;
    private boolean touchStartedOutside;
    private Runnable afterDismiss;
    private OnBackPressedCallback backCallback;
    private LifecycleOwner hostOwner;
    private LifecycleEventObserver hostObserver;

    public BasePopupView(@NonNull Context context) {
        super(context);
        lifecycleRegistry = new LifecycleRegistry(this);
        contentFrame = new ContentFrame(context);
        addView(contentFrame, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    // ---- what subclasses provide -------------------------------------------------------------

    /** The layout inflated into the popup; 0 means none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Runs once after the content has been inflated (again after a destroy and a new show). */
    protected void onCreate() {
    }

    /** Runs each time the popup has been put on screen. */
    protected void onShow() {
    }

    /** Runs each time the popup has been taken off screen. */
    protected void onDismiss() {
    }

    /** A fixed width in px for the content, or 0 to let the content decide. */
    protected int getPopupWidth() {
        return 0;
    }

    /** A fixed height in px for the content, or 0 to let the content decide. */
    protected int getPopupHeight() {
        return 0;
    }

    /** The largest width in px the content may take, or 0 for no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    /** The largest height in px the content may take, or 0 for no limit. */
    protected int getMaxHeight() {
        return 0;
    }

    /**
     * Sets size and gravity/margins of the content frame inside the full-size popup frame,
     * which fills {@code host}. The default centres it.
     */
    protected void placeContent(@NonNull FrameLayout.LayoutParams lp, @NonNull ViewGroup host) {
        lp.width = LayoutParams.WRAP_CONTENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        lp.setMargins(0, 0, 0, 0);
    }

    // ---- public surface ------------------------------------------------------------------------

    /** The root view inflated from {@link #getImplLayoutId()} (null before the first show). */
    public View getPopupImplView() {
        return implView;
    }

    /** The frame holding the inflated content. */
    public FrameLayout getPopupContentView() {
        return contentFrame;
    }

    /** Whether the popup is on screen. */
    public boolean isShow() {
        return showing;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /** Puts the popup over the host Activity's content. Does nothing if it already shows. */
    public BasePopupView show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(this::show);
            return this;
        }
        if (showing) return this;
        Activity activity = findActivity(getContext());
        if (activity == null) {
            throw new IllegalStateException("A popup needs an Activity context, got " + getContext());
        }
        if (activity.isFinishing() || activity.isDestroyed()) return this;
        ViewGroup host = activity.findViewById(android.R.id.content);
        if (host == null) host = (ViewGroup) activity.getWindow().getDecorView();

        if (lifecycleRegistry.getCurrentState() == Lifecycle.State.DESTROYED) {
            lifecycleRegistry = new LifecycleRegistry(this);
        }
        ViewParent oldParent = getParent();
        if (oldParent instanceof ViewGroup) ((ViewGroup) oldParent).removeView(this);
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        watchHost(activity);

        if (!created) {
            created = true;
            int layoutId = getImplLayoutId();
            if (layoutId != 0) {
                implView = LayoutInflater.from(getContext()).inflate(layoutId, contentFrame, false);
                contentFrame.addView(implView);
            }
            lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
            onCreate();
        }

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentFrame.getLayoutParams();
        placeContent(lp, host);
        int width = getPopupWidth();
        int height = getPopupHeight();
        if (width > 0) lp.width = width;
        if (height > 0) lp.height = height;
        contentFrame.maxWidth = width > 0 ? 0 : getMaxWidth();
        contentFrame.maxHeight = height > 0 ? 0 : getMaxHeight();
        contentFrame.setLayoutParams(lp);

        listenBack(activity);
        lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
        onShow();
        return this;
    }

    /** Takes the popup off screen; a runnable given to {@link #dismissWith} runs afterwards. */
    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(this::dismiss);
            return;
        }
        boolean wasShowing = showing;
        takeDown();
        if (wasShowing && popupInfo.destroyOnDismiss) destroy();
    }

    /** Dismisses, then runs {@code after} (right away if the popup is not showing). */
    public void dismissWith(Runnable after) {
        afterDismiss = after;
        dismiss();
    }

    /** Dismisses if needed and releases the content and the lifecycle. */
    public void destroy() {
        takeDown();
        if (lifecycleRegistry.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        }
        unwatchHost();
        contentFrame.removeAllViews();
        implView = null;
        created = false;
    }

    // ---- backdrop and touch outside -------------------------------------------------------------------------

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The dim backdrop is painted here rather than set as the view's background, so that
        // getBackground() stays free for subclasses (see AttachPopupView).
        canvas.drawColor(SHADOW_COLOR);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches on the backdrop (and unhandled ones on the content) stop here, so the screen
        // below never gets them.
        boolean outside = !isInsideContent(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartedOutside = outside;
                break;
            case MotionEvent.ACTION_UP:
                if (touchStartedOutside && outside && popupInfo.dismissOnTouchOutside) {
                    performClick();
                    dismiss();
                }
                touchStartedOutside = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchStartedOutside = false;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private boolean isInsideContent(float x, float y) {
        return x >= contentFrame.getLeft() && x < contentFrame.getRight()
                && y >= contentFrame.getTop() && y < contentFrame.getBottom();
    }

    // ---- internals -----------------------------------------------------------------------------

    private void takeDown() {
        if (showing) {
            showing = false;
            if (backCallback != null) {
                backCallback.remove();
                backCallback = null;
            }
            setOnKeyListener(null);
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(this);
            if (lifecycleRegistry.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
            }
            onDismiss();
        }
        Runnable after = afterDismiss;
        afterDismiss = null;
        if (after != null) after.run();
    }

    private void listenBack(Activity activity) {
        if (activity instanceof OnBackPressedDispatcherOwner) {
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    if (popupInfo.dismissOnBackPressed) dismiss();
                }
            };
            ((OnBackPressedDispatcherOwner) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        } else {
            setFocusableInTouchMode(true);
            requestFocus();
            setOnKeyListener((v, keyCode, event) -> {
                if (keyCode != KeyEvent.KEYCODE_BACK) return false;
                if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.dismissOnBackPressed) dismiss();
                return true;
            });
        }
    }

    private void watchHost(Activity activity) {
        if (hostObserver != null || !(activity instanceof LifecycleOwner)) return;
        hostOwner = (LifecycleOwner) activity;
        hostObserver = (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) destroy();
        };
        hostOwner.getLifecycle().addObserver(hostObserver);
    }

    private void unwatchHost() {
        if (hostObserver != null && hostOwner != null) {
            hostOwner.getLifecycle().removeObserver(hostObserver);
        }
        hostObserver = null;
        hostOwner = null;
    }

    private static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) return (Activity) context;
            if (!(context instanceof ContextWrapper)) return null;
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) return null;
            context = base;
        }
        return null;
    }

    /** Holds the inflated content and keeps it within an optional maximum size. */
    private static final class ContentFrame extends FrameLayout {
        int maxWidth;
        int maxHeight;

        ContentFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(limit(widthMeasureSpec, maxWidth), limit(heightMeasureSpec, maxHeight));
        }

        private static int limit(int spec, int max) {
            if (max <= 0) return spec;
            int mode = MeasureSpec.getMode(spec);
            int size = MeasureSpec.getSize(spec);
            if (mode == MeasureSpec.UNSPECIFIED) return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
            return size > max ? MeasureSpec.makeMeasureSpec(max, mode) : spec;
        }
    }
}
