/*
 * Hosts a PlayerController's video output inside an inner FrameLayout that is resized to the
 * video's aspect ratio. initSurface builds a SurfaceView or a TextureView depending on
 * surfaceType. Their callbacks store the Surface and pass it to the controller as it appears and
 * disappears. A player listener turns video size reports into an aspect ratio, and the container's
 * measure pass feeds that ratio, scalingMode and surfaceHidden through adjustDimensions. Plugin
 * views from the registry are built once at construction, sorted by factory id, and handed to each
 * controller set through setPlayerController.
 */
package com.branovex.android.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.branovex.android.PlayerSDK;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class PlayerView extends FrameLayout implements PlayerViewHost {

    /**
     * The SurfaceView or TextureView currently in videoContainer; null before createSurface and
     * after releaseSurface.
     */
    protected View surfaceView;
    protected FrameLayout videoContainer;
    /**
     * Surface last taken from the holder or the texture; it is handed to any controller set later.
     */
    protected Surface surface;
    protected PlayerController playerController;

    private PlayerViewPluginRegistry registry;

    private boolean ready;

    /**
     * Views created by plugin factories; each new controller registers them by their view id.
     */
    private List<View> pendingViews;

    /**
     * Display width over height of the video; 0 until the first size report, and 0 means no
     * resizing.
     */
    private float aspectRatio;

    /**
     * 1 enlarges the video to cover the view, 2 fills the view whatever the ratio, and any other
     * value fits the video inside the view.
     */
    private int scalingMode = 0;

    /**
     * 1 selects a TextureView and any other value a SurfaceView; read from the surface XML
     * attribute.
     */
    private int surfaceType = 0;

    /**
     * When true, adjustDimensions returns 0x0 so the video container collapses.
     */
    private boolean surfaceHidden;

    private PlayerLifecycle lifecycleDelegate;

    /**
     * SurfaceView path: the controller gets the surface when it is created and loses it before it
     * is destroyed.
     */
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surface = holder.getSurface();
            if (playerController != null) {
                playerController.setSurface(holder.getSurface());
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (playerController != null) {
                playerController.setSurface(null);
            }
            surface = null;
        }
    };

    private TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // TextureView path: a new Surface is wrapped around each available SurfaceTexture, so
            // this view owns it and releases it on destroy.
            PlayerView.this.surface = new Surface(surface);
            if (playerController != null) {
                playerController.setSurface(PlayerView.this.surface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (playerController != null) {
                playerController.setSurface(null);
            }
            if (PlayerView.this.surface != null) {
                PlayerView.this.surface.release();
                PlayerView.this.surface = null;
            }
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    private final PlayerEventAdapter aspectRatioListener = new PlayerEventAdapter() {
        @Override
        public void onVideoSizeChanged(int width, int height, float pixelRatio) {
            // A zero height gives ratio 1; otherwise, for example, 1920x1080 with pixel ratio 1
            // gives 1.778.
            setAspectRatio(height == 0 ? 1 : width * pixelRatio / (float) height);
        }
    };

    public PlayerView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        readAttributes(context, attrs);

        // The container measures as usual, then measures again with exact sizes when
        // adjustDimensions changes them.
        videoContainer = new FrameLayout(context, null, 0) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                int newWidth = getMeasuredWidth();
                int newHeight = getMeasuredHeight();

                Pair<Integer, Integer> newDimensions = adjustDimensions(newWidth, newHeight);
                if (newWidth != newDimensions.first || newHeight != newDimensions.second) {
                    super.onMeasure(MeasureSpec.makeMeasureSpec(newDimensions.first, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(newDimensions.second, MeasureSpec.EXACTLY));
                }

                // The container becomes visible on the first measure after an aspect ratio is
                // known.
                if (aspectRatio != 0 && videoContainer.getVisibility() == View.INVISIBLE) {
                    videoContainer.setVisibility(View.VISIBLE);
                }
            }
        };
        videoContainer.setVisibility(View.INVISIBLE);
        // Added at index 0 so it sits below any other child of this view.
        addView(videoContainer, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        // In the layout editor no registry or plugin views are created.
        if (!isInEditMode()) {
            attachProviders();
        }
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Runs once from the constructor and creates every plugin view up front.
     */
    private void attachProviders() {
        ensureRegistry();

        pendingViews = new LinkedList<>();

        List<ViewProvider.ViewFactory> viewFactories = new ArrayList<>(registry.getComponents().values());
        // Factories are ordered by ascending id, so their views are created and later registered
        // in that order.
        Collections.sort(viewFactories, new Comparator<ViewProvider.ViewFactory>() {
            @Override
            public int compare(ViewProvider.ViewFactory lhs, ViewProvider.ViewFactory rhs) {
                return lhs.getId() - rhs.getId();
            }
        });

        for (ViewProvider.ViewFactory factory : viewFactories) {
            Collection<? extends View> views = factory.createViews(this);
            pendingViews.addAll(views);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Only the surface type attribute is read; the TypedArray is recycled even if reading
        // throws.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, com.branovex.sdk.R.styleable.PlayerView, 0, 0);
        try {
            surfaceType = typedArray.getInt(com.branovex.sdk.R.styleable.PlayerView_surface, 0);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Makes sure a registry is available for the view.
     */
    void ensureRegistry() {
        if (registry == null) {
            registry = PlayerViewPluginRegistry.createRegistry();
        }
    }

    /**
     * The texture view goes in at index 0 of videoContainer, below the container's other children.
     */
    private void addTextureView() {
        TextureView textureView = new TextureView(getContext(), null);
        textureView.setSurfaceTextureListener(textureListener);
        videoContainer.addView(textureView, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surfaceView = textureView;
    }

    private void addSurfaceView() {
        SurfaceView surfaceView = new SurfaceView(getContext());
        surfaceView.getHolder().addCallback(surfaceCallback);
        videoContainer.addView(surfaceView, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // On API 17 and above the surface is marked secure, which keeps its content out of
        // screenshots, unless the SDK is in debug mode.
        if (!isInEditMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            surfaceView.setSecure(!PlayerSDK.debugMode);
        }
        this.surfaceView = surfaceView;
        // The holder's Surface object is taken at once; surfaceCreated stores it again and gives
        // it to the controller.
        this.surface = surfaceView.getHolder().getSurface();
    }

    private void setAspectRatio(float r) {
        // Layout is requested only on a real change, and only once a surface view exists.
        if (aspectRatio != r) {
            aspectRatio = r;
            if (surfaceView != null) {
                surfaceView.requestLayout();
            }
        }
    }

    /**
     * Adjusts the video dimensions based on the given measure dimensions and the active scaling mode.
     *
     * @param width  width the measured width the video should occupy.
     * @param height height the measured height the video should occupy.
     * @return the adjusted dimensions
     */
    public Pair<Integer, Integer> adjustDimensions(int width, int height) {
        if (surfaceHidden) {
            return new Pair<Integer, Integer>(0, 0);
        }

        // No scaling required, stretching the video to the view dimensions
        if (aspectRatio == 0 || scalingMode == 2) {
            return new Pair<>(width, height);
        }

        // viewRatio is the width over the height of the space offered; delta compares the video
        // ratio against it.
        float viewRatio = width / (float) height;

        float delta = aspectRatio / viewRatio - 1.f;

        // If ratio is fairly close, just return viewport size and video will fill it
        if (Math.abs(delta) <= 0.01f) {
            return new Pair<>(width, height);
        }

        int resultWidth, resultHeight;

        float widthErrorMargin, heightErrorMargin;

        // delta > 0 means the video is wider than the view. For a 1000x1000 view and ratio 1.778,
        // delta is 0.778 and the fit is 1000x562; mode 1 scales both sides by 1000/562 - 1 =
        // 0.779, to about 1779x1000, which covers the height and overflows the width.
        if (delta > 0) {
            resultWidth = width;
            resultHeight = (int) ((float) width / aspectRatio);
            heightErrorMargin = (float) height / (float) resultHeight - 1.f;

            if (scalingMode == 1) {
                // Compound assignment truncates the float product back to an int.
                resultWidth += resultWidth * heightErrorMargin;
                resultHeight += resultHeight * heightErrorMargin;
            }

        } else {
            // delta < 0 means the video is narrower. A 1600x900 view with ratio 1.333 gives
            // 1200x900; mode 1 scales both sides by 0.333, to 1600x1200.
            resultWidth = (int) ((float) height * aspectRatio);
            resultHeight = height;
            widthErrorMargin = (float) width / (float) resultWidth - 1.f;

            if (scalingMode == 1) {
                resultWidth += resultWidth * widthErrorMargin;
                resultHeight += resultHeight * widthErrorMargin;
            }
        }

        return new Pair<>(resultWidth, resultHeight);
    }

    @Override
    public PlayerController getPlayerController() {
        // Creates and attaches a controller on first use; getController never does.
        if (playerController == null) {
            setPlayerController(new PlayerController(getContext()));
        }
        return playerController;
    }

    @Override
    public void setPlayerController(PlayerController playerController) {
        // A different previous controller is detached first: the listener, the view link, the
        // surface and the plugin views are removed from it.
        if (this.playerController != null && playerController != this.playerController) {
            // Detach
            this.playerController.removePlayerListener(aspectRatioListener);
            this.playerController.setPlayerView(null);
            this.playerController.setSurface(null);
            this.playerController.clearViews();
        }

        this.playerController = playerController;

        // The new controller gets this view, the aspect ratio listener, every pending plugin view
        // by id and any existing surface.
        if (this.playerController != null) {
            this.playerController.setPlayerView(this);
            this.playerController.addPlayerListener(aspectRatioListener);

            this.playerController.setAnalyticsDisabled(ready);

            for (View view : pendingViews) {
                this.playerController.setViewById(view.getId(), view);
            }

            if (surface != null) {
                playerController.setSurface(surface);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (lifecycleDelegate != null) {
            lifecycleDelegate.onDestroy();
        }
    }

    @Override
    public PlayerController getController() {
        return playerController;
    }

    /**
     * Created lazily and kept, so repeated calls share one delegate.
     */
    public PlayerLifecycle getLifecycleDelegate() {
        if (lifecycleDelegate == null) {
            lifecycleDelegate = new PlayerLifecycle(this);
        }
        return lifecycleDelegate;
    }

    public int getScalingMode() {
        return scalingMode;
    }

    /**
     * A changed mode re-lays out the surface so that adjustDimensions applies it.
     */
    public void setScalingMode(int scalingMode) {
        if (this.scalingMode != scalingMode) {
            this.scalingMode = scalingMode;
            if (surfaceView != null) {
                surfaceView.requestLayout();
            }
        }
    }

    /**
     * Accepts only 0 or 1; the new type takes effect the next time a surface is created, not on an
     * existing one.
     */
    public void setSurfaceType(int type) {
        if (type == 0 || type == 1) {
            this.surfaceType = type;
        } else {
            throw new IllegalArgumentException(type + " is not a valid surface type!");
        }
    }

    /**
     * Does nothing while a surface view exists; releaseSurface must run first to switch types.
     */
    protected void createSurface() {
        if (surfaceView != null) {
            return;
        }

        if (surfaceType == 1) {
            addTextureView();
        } else {
            addSurfaceView();
        }
    }

    /**
     * Releases the surface
     */
    @Override
    public void releaseSurface() {
        if (surfaceView != null) {
            // The controller drops the surface before it is released, so it is never left holding
            // a released surface.
            if (surface != null) {
                if (playerController != null) {
                    playerController.setSurface(null);
                }
                surface.release();
                surface = null;
            }
            // Callbacks are unregistered so later surface events no longer reach the controller.
            if (surfaceView instanceof SurfaceView) {
                ((SurfaceView) surfaceView).getHolder().removeCallback(surfaceCallback);
            } else if (surfaceView instanceof TextureView) {
                ((TextureView) surfaceView).setSurfaceTextureListener(null);
            }

            // After removal, createSurface can build a fresh view, which may be of another type.
            videoContainer.removeView(surfaceView);
            surfaceView = null;
        }
    }

    public void setSurfaceVisibility(boolean visible) {
        // Hiding makes adjustDimensions return 0x0 on the next measure.
        surfaceHidden = !visible;
        if (surfaceView != null) {
            surfaceView.requestLayout();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // INVISIBLE rather than GONE, so the view keeps its place in the layout.
        setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void initSurface() {
        createSurface();
    }

    public ViewGroup getVideoView() {
        return videoContainer;
    }

    @Override
    public ViewGroup getRootView() {
        return this;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While playback is set to play, any key event first pulls focus to this view; dispatch
        // then goes on as usual.
        if (playerController != null && playerController.getExoPlayer() != null && playerController.getExoPlayer().getPlayWhenReady()) {
            PlayerView.this.requestFocus();
        }
        return super.dispatchKeyEvent(event);
    }
}
