/*
 * Drives filtered GL rendering into a TextureView: surface callbacks run on the calling thread,
 * while a dedicated RenderThread owns the EglSurface and a lazily built FilterProcessor. Until the
 * surface texture becomes available, ready is false and work from runOnRenderThread and advance()
 * collects in pending. The setup task posted from onSurfaceTextureAvailable builds the GL objects,
 * binds adjustments and overlay to the renderer, then drains that queue. After that, work is
 * posted straight to the handler, whose FIFO order keeps it behind setup, and parameter setters
 * and getters delegate to adjustments or overlay.
 */
package app.filter;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.view.TextureView;

import app.core.action.FilterProcessor;
import app.core.action.ItemMatcher;
import app.filter.adjust.api.CompositeFilter;
import app.filter.adjust.api.FilterPipeline;
import app.filter.adjust.api.ShaderProgram;
import app.filter.adjust.holder.AdjustHolder;
import app.filter.adjust.holder.FilterSession;
import app.filter.adjust.holder.RenderThread;
import app.gl.hook.FrameCallbackHost;
import app.image.layout.GradientStop;
import app.image.layout.ImageFillMode;
import app.image.render.GradientRenderer;
import app.image.render.GradientTarget;
import app.gl.egl.EglContext;
import unnamed.ActionLambda;
import app.gl.egl.EglSurface;
import app.gl.target.NullRenderTarget;
import app.gl.target.RenderTarget;
import app.gl.target.SizeSpec;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements the TextureView listener plus the ShaderProgram and GradientTarget parameter
 * interfaces, so one object both receives surface events and accepts filter parameters.
 */
public final class TextureRenderer implements TextureView.SurfaceTextureListener, ShaderProgram, GradientTarget
{

    /**
     * May be null; setup then renders through a NullRenderTarget instead, and prepare() is called
     * only on a non-null source.
     */
    public final RenderTarget source;

    /**
     * Holds colour parameters; setup binds it to the renderer through setTarget and then
     * applyToTarget.
     */
    public final AdjustHolder adjustments;

    /**
     * Receives transform, fill, matrix, gradient, bitmap and time parameters; setup assigns the
     * renderer as its listener and calls applyToListener.
     */
    public final FilterSession overlay;

    /**
     * Updated on the calling thread in onSurfaceTextureSizeChanged with the new width and height,
     * then applied.
     */
    public final SizeSpec viewport;

    /**
     * Read only when the renderer is first built: true passes a new CompositeFilter, false passes
     * null.
     */
    public final boolean useSource;

    /**
     * Like useSource, but decides whether a FilterPipeline or null is passed to the
     * FilterProcessor.
     */
    public final boolean useFilter;

    /**
     * Started in the constructor; its handler backs getHandler(), so every post in this class
     * targets this one thread.
     */
    public final RenderThread handlerThread;

    /**
     * Set true in onSurfaceTextureAvailable and reset nowhere in this class; it chooses between
     * posting to the handler and queuing in pending.
     */
    public final AtomicBoolean ready;

    /**
     * Tasks submitted before the surface was available; the setup task drains them on the render
     * thread in insertion order.
     */
    public final LinkedList<Runnable> pending;

    public final List<FrameCallbackHost> listeners;

    /**
     * One RenderFinishTask instance for the object's lifetime; advance() relies on its identity to
     * remove a queued copy before adding it again.
     */
    public final Runnable drainTask;

    public ItemMatcher frameSource;

    /**
     * Built on the render thread by the first setup; setup only builds it while null, so a later
     * surface reuses the same instance.
     */
    public FilterProcessor renderer;

    /**
     * Replaced on every onSurfaceTextureAvailable and set to null after release on destroy; the
     * action classes read it and skip null.
     */
    public EglSurface eglSurface;

    /**
     * 滤镜渲染器：作为 TextureView 的 SurfaceTexture 监听器，在独立的 RenderThread 上
     * 创建 EglSurface 与 FilterProcessor，并把调色参数（AdjustHolder）与变换参数（FilterSession）
     * 的修改转交给它们。
     *
     * 线程模型
     * ─────────
     * • 调用线程：更新参数并提交任务（通过 getHandler().post）
     * • 渲染线程：执行 GL 相关调用
     * • Surface 就绪前提交的任务暂存在 pending 队列，就绪后依次执行
     */
    public TextureRenderer( RenderTarget source, AdjustHolder adjustments, FilterSession overlay,
                            SizeSpec viewport,
                            boolean useSource, boolean useFilter, DefaultConstructorMarker marker )
    {
        this.source = source;
        this.adjustments = adjustments;
        this.overlay = overlay;
        this.viewport = viewport;
        this.useSource = useSource;
        this.useFilter = useFilter;
        // The thread is started before anything can post to it; getHandler() throws while the
        // thread's handler is still null.
        RenderThread thread = new RenderThread();
        thread.start();
        this.handlerThread = thread;
        this.ready = new AtomicBoolean();
        this.pending = new LinkedList<Runnable>();
        this.listeners = new ArrayList<FrameCallbackHost>();
        this.drainTask = new RenderFinishTask( this );

        // 参数变更时调用 advance()，排队下一次渲染
        adjustments.setChangeListener( new ActionLambda( 0, this ) );
        overlay.scheduler = new ActionLambda( 1, this );

        // 清空待处理的 action
        adjustments.setRenderAction( null );
        overlay.pendingAction = null;
    }

    // ── TextureView.SurfaceTextureListener ───────────────────────────────────────

    @Override
    public void onSurfaceTextureAvailable( @NotNull final SurfaceTexture surface, final int width, final int height )
    {
        // Set before posting so that calls arriving after this point post to the handler, queuing
        // behind this setup task, instead of landing in pending.
        ready.set( true );
        getHandler().post(
            new Runnable()
            {
                @Override
                public final void run()
                {
                    // 用当前线程的 EGL 上下文与新 Surface 创建 EglSurface
                    eglSurface = new EglSurface( (EglContext) RenderThread.localEngine.get(), surface );
                    if( eglSurface != null )
                    {
                        // cancel() runs on the new surface before the GLES20 calls and queued
                        // tasks below.
                        eglSurface.cancel();
                    }

                    // 尚未创建时构造 FilterProcessor
                    if( renderer == null )
                    {
                        boolean hasSource = useSource;
                        boolean hasFilter = useFilter;
                        RenderTarget sourceNullable = source;
                        if( sourceNullable != null )
                        {
                            sourceNullable.prepare();
                        }
                        // Example: useSource true and useFilter false give a CompositeFilter and a
                        // null pipeline.
                        CompositeFilter compositeNullable = hasSource ? new CompositeFilter() : null;
                        FilterPipeline pipelineNullable = hasFilter ? new FilterPipeline() : null;
                        // A null source is replaced by NullRenderTarget(null, 1), so the
                        // FilterProcessor always receives a non-null target.
                        RenderTarget renderNullable = sourceNullable == null ? new NullRenderTarget(null,1) : sourceNullable;
                        SizeSpec size = new SizeSpec();
                        GradientRenderer gradient = new GradientRenderer();
                        float orientation = 0.0f;
                        renderer = new FilterProcessor(renderNullable, compositeNullable, pipelineNullable, size, gradient, orientation);
                    }

                    // 同步 surface 尺寸到 FilterProcessor
                    FilterProcessor rendererNullable = renderer;
                    if( rendererNullable != null )
                    {
                        // Runs on each availability, including when the renderer already existed
                        // from an earlier surface.
                        rendererNullable.setSize( width, height );
                    }

                    // AdjustHolder / FilterSession 绑定到 FilterProcessor
                    FilterProcessor current = renderer;
                    // Target and listener are assigned before applyToTarget and applyToListener
                    // are called, so both calls act on this renderer.
                    adjustments.setTarget( current );
                    overlay.listener = current;
                    adjustments.applyToTarget();
                    overlay.applyToListener();

                    // 关闭深度测试 + 背面剔除
                    GLES20.glDisable( GLES20.GL_DEPTH_TEST );
                    GLES20.glDisable( GLES20.GL_CULL_FACE );

                    // 执行 Surface 就绪前排队的所有任务
                    LinkedList<Runnable> tasks = pending;
                    RunnableInvoker invoker = RunnableInvoker.INSTANCE;
                    // Runs inside the setup task, so queued actions see the renderer and
                    // EglSurface created above. Example: one runOnRenderThread call then two
                    // advance() calls before availability leave [CallbackRunnable, drainTask], run
                    // in that order.
                    while( !tasks.isEmpty() )
                    {
                        Runnable r = tasks.poll();
                        if( r != null )
                        {
                            // If a task throws, the loop stops and later entries stay in pending.
                            invoker.invoke( r );
                        }
                    }
                }
            }
        );
        // ready is already true, so this posts drainTask after the setup task and the first render
        // follows setup and the drained tasks.
        advance();
    }

    @Override
    public boolean onSurfaceTextureDestroyed( @NotNull SurfaceTexture surface )
    {
        getHandler().post(
            new Runnable()
            {
                @Override
                public final void run()
                {
                    // Release runs on the render thread after any tasks already posted; eglSurface
                    // is nulled so later actions skip it.
                    EglSurface s = eglSurface;
                    if( s != null ) s.release();
                    eglSurface = null;
                }
            }
        );
        // Returning true tells TextureView it may release the SurfaceTexture itself; ready stays
        // true, so later work is still posted to the handler.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged( @NotNull SurfaceTexture surface, final int width, final int height )
    {
        // Example: a 1080 by 1920 surface sets width 1080 and height 1920 on viewport, then
        // apply() runs, all on the calling thread.
        SizeSpec sz = viewport;
        sz.height = height;
        sz.width = width;
        sz.apply();
        // The renderer's own resize runs on the render thread, or after setup when not yet ready;
        // advance() is only called when ready, since setup itself posts a render.
        runOnRenderThread( new SizeAction( this, width, height ) );
        if( ready.get() ) advance();
    }

    @Override
    public void onSurfaceTextureUpdated( @NotNull SurfaceTexture surface )
    {
    }

    // ── ShaderProgram / GradientTarget ───────────────────────────────────────────

    @Override
    public void setBrightness( float brightness )
    {
        // Colour setters only hand the value to adjustments; this method itself schedules no
        // render.
        AdjustHolder holder = adjustments;
        holder.setBrightness(brightness);
    }

    @Override
    public void setContrast( float contrast )
    {
        AdjustHolder holder = adjustments;
        holder.setContrast(contrast);
    }

    @Override
    public void setHue( float hue )
    {
        AdjustHolder holder = adjustments;
        holder.setHue(hue);
    }

    @Override
    public void setSaturation( float saturation )
    {
        AdjustHolder holder = adjustments;
        holder.setSaturation(saturation);
    }

    @Override
    public void setSharpen( float sharpen )
    {
        AdjustHolder holder = adjustments;
        holder.setSharpen(sharpen);
    }

    @Override
    public void setBlur( float blur )
    {
        AdjustHolder holder = adjustments;
        holder.setBlur(blur);
    }

    @Override
    public void setScaleFactor( float factor )
    {
        // Transform, fill, matrix, gradient, bitmap and time setters go to overlay rather than
        // adjustments.
        overlay.setScaleFactor( factor );
    }

    @Override
    public void setRotation( float rotation )
    {
        overlay.setRotation( rotation );
    }

    @Override
    public void setTranslation( float x, float y )
    {
        overlay.setTranslation( x, y );
    }

    @Override
    public void setScale( float x, float y )
    {
        overlay.setScale( x, y );
    }

    @Override
    public void setOpacity( float opacity )
    {
        overlay.setOpacity( opacity );
    }

    @Override
    public void setPivot( float px, float py )
    {
        overlay.setPivot( px, py );
    }

    @Override
    public void setTint( float tint )
    {
        AdjustHolder holder = adjustments;
        holder.setTint(tint);
    }

    @Override
    public void setExposure( float exposure )
    {
        AdjustHolder holder = adjustments;
        holder.setExposure(exposure);
    }

    @Override
    public void setWarmth( float warmth )
    {
        AdjustHolder holder = adjustments;
        holder.setWarmth(warmth);
    }

    @Override
    public void setSolidColor( int color )
    {
        overlay.setSolidColor( color );
    }

    @Override
    public void setMatrix( @NotNull float[] matrix )
    {
        overlay.setMatrix( matrix );
    }

    @Override
    public void setGradients( @NotNull List<GradientStop> gradients )
    {
        overlay.setGradients( gradients );
    }

    @Override
    public void setBitmap( @NotNull Bitmap bitmap, @NotNull ImageFillMode mode )
    {
        overlay.setBitmap( bitmap, mode );
    }

    @Override
    public void setHighlights( float highlights )
    {
        AdjustHolder holder = adjustments;
        holder.setHighlights(highlights);
    }

    @Override
    public void setShadows( float shadows )
    {
        AdjustHolder holder = adjustments;
        holder.setShadows(shadows);
    }

    @Override
    public void setFade( float fade )
    {
        AdjustHolder holder = adjustments;
        holder.setFade(fade);
    }

    @Override
    public void setVibrance( float vibrance )
    {
        AdjustHolder holder = adjustments;
        holder.setVibrance(vibrance);
    }

    @Override
    public void setGrain( float grain )
    {
        AdjustHolder holder = adjustments;
        holder.setGrain(grain);
    }

    @Override
    public void setVignette( float vignette )
    {
        AdjustHolder holder = adjustments;
        holder.setVignette(vignette);
    }

    @Override
    public void setClarity( float clarity )
    {
        AdjustHolder holder = adjustments;
        holder.setClarity(clarity);
    }

    @Override
    public void setInverted( boolean inverted )
    {
        AdjustHolder holder = adjustments;
        holder.setInverted(inverted);
    }

    @Override
    public float getBrightness()
    {
        // Getters read straight from adjustments and never touch the renderer, so they work before
        // any surface exists.
        return adjustments.getBrightness();
    }

    @Override
    public float getContrast()
    {
        return adjustments.getContrast();
    }

    @Override
    public float getHue()
    {
        return adjustments.getHue();
    }

    @Override
    public float getSaturation()
    {
        return adjustments.getSaturation();
    }

    @Override
    public float getSharpen()
    {
        return adjustments.getSharpen();
    }

    @Override
    public float getBlur()
    {
        return adjustments.getBlur();
    }

    @Override
    public float getTint()
    {
        return adjustments.getTint();
    }

    @Override
    public float getExposure()
    {
        return adjustments.getExposure();
    }

    @Override
    public float getWarmth()
    {
        return adjustments.getWarmth();
    }

    @Override
    public float getHighlights()
    {
        return adjustments.getHighlights();
    }

    @Override
    public float getShadows()
    {
        return adjustments.getShadows();
    }

    @Override
    public float getFade()
    {
        return adjustments.getFade();
    }

    @Override
    public float getVibrance()
    {
        return adjustments.getVibrance();
    }

    @Override
    public float getGrain()
    {
        return adjustments.getGrain();
    }

    @Override
    public float getVignette()
    {
        return adjustments.getVignette();
    }

    @Override
    public float getClarity()
    {
        return adjustments.getClarity();
    }

    @Override
    public boolean isInverted()
    {
        return adjustments.isInverted();
    }

    @Override
    public void setMask( @Nullable Bitmap bitmap )
    {
        adjustments.setMask( bitmap );
    }

    @Override
    @Nullable
    public Bitmap getMask()
    {
        Objects.requireNonNull( adjustments );
        return null;
    }

    @Override
    public void setTime( long ms )
    {
        overlay.setTime( ms );
    }

    /** 把 drainTask 提交到渲染线程；Surface 未就绪时放入 pending 队列（去重）。 */
    public void advance()
    {
        // Example: three calls while not ready leave exactly one drainTask, at the tail of
        // pending, so it runs after every task queued before it.
        if( ready.get() )
        {
            // removeCallbacks then post keeps at most one drainTask message queued and moves it
            // behind anything already posted.
            getHandler().removeCallbacks( drainTask );
            getHandler().post( drainTask );
        }
        else
        {
            pending.remove( drainTask );
            pending.add( drainTask );
        }
    }

    // ── 辅助 ─────────────────────────────────────────────────────────────────────

    public final Handler getHandler()
    {
        Handler h = handlerThread.handler;
        // Mirrors Kotlin lateinit access: a null handler throws
        // UninitializedPropertyAccessException naming "handler".
        if( h == null ) Intrinsics.throwUninitializedPropertyAccessException( "handler" );
        return h;
    }

    public final void runOnRenderThread( Function0<Unit> block )
    {
        // Same ready check as advance(), but without removing duplicates: each call adds its own
        // wrapper.
        if( ready.get() )
        {
            getHandler().post( block != null ? new BlockRunnable( block ) : (Runnable) block );
        }
        else
        {
            // Queued blocks run inside the setup task, after the renderer and EglSurface are
            // created.
            pending.add( new CallbackRunnable( block ) );
        }
    }
}
