/*
 * Runs a shader graph described by a RenderGraph. loadResources compiles each node's shaders and
 * builds the named resources; draw then executes the workflow steps in order, binding each step's
 * textures and rendering one node's program into an intermediate ring buffer or into the caller's
 * target. Resources are per-frame inputs fetched through a callback on every draw, static sources
 * loaded from files beside the graph, or buffers that later steps read back as textures. The
 * setters push the caller's gesture, time, date and matrix values into matching uniforms of every
 * node. loadResources must run before draw.
 */
package app.render.shader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import app.core2.ComponentRegistry;
import app.filter.engine.api.Filter2;
import app.render.gl.GlScreen;
import app.render.gl.GlShaders;
import app.gl.shader.FloatArrayUniform;
import app.gl.shader.FloatUniform;
import app.gl.shader.LongUniform;
import app.gl.shader.Matrix4Uniform;
import app.gl.shader.ShaderProgramKt;
import app.gl.shader.TextureUniform;
import app.gl.shader.Uniform;
import app.render.graph.NodeInput;
import app.render.graph.RenderGraph;
import app.render.graph.ShaderNode;
import app.render.graph.TextureResource;
import app.render.graph.WorkflowStep;
import app.gl.target.BitmapTexture;
import app.gl.target.DecoderInput;
import app.gl.target.FrameSource;
import app.gl.target.MediaPlayerInput;
import app.gl.target.RingFrameBuffer;
import app.gl.target.Target2;
import app.gl.target.Texture;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FilterRenderer
implements Filter2 {
    /**
     * Last size given to setSize; draw resizes buffers flagged useViewSize to it.
     */
    public int viewWidth;
    public int viewHeight;
    /**
     * Size of the most recent per-frame input fetched in draw; buffers flagged useInputSize follow
     * whichever input was fetched last before their step.
     */
    public int inputWidth;
    public int inputHeight;
    /**
     * Node programs in graph order; every setter iterates this list.
     */
    @NotNull
    public final List<ShaderParams> nodes;
    /**
     * Same programs keyed by node id, which draw uses to resolve each workflow step; a repeated id
     * keeps the later program here while nodes keeps both.
     */
    @NotNull
    public final Map<String, ShaderParams> nodesByName;
    @NotNull
    public final RenderGraph entity;
    /**
     * Holds provider instances that ExternalStaticFactory reuses across resources.
     */
    public final ComponentRegistry registry;
    /**
     * Static sources and buffers keyed by resource id in file order; its values become the inputs
     * snapshot.
     */
    public final Map<String, FrameSource> staticInputs;
    /**
     * Buffer resources with their sizing rule, looked up when a step names one as its output.
     */
    public final Map<String, FrameBufferSlot> frameBuffers;
    /**
     * Per-frame input ids mapped to the window size passed to the draw callback.
     */
    public final Map<String, Integer> inputIndices;
    /**
     * Chooses MediaPlayerInput over DecoderInput for video static resources.
     */
    public final boolean videoMode;
    /**
     * Set only at the end of loadResources; draw throws while it is still null.
     */
    public List<? extends FrameSource> inputs;

    /**
     * Stores x and y in components 0 and 1 of each node's currentGesturePosition; nodes whose
     * program lacks that uniform are skipped.
     */
    @Override
    public void setPivot(float x, float y) {
        for (ShaderParams node : this.nodes) {
            FloatArrayUniform floatArrayUniform = node.currentGesturePosition;
            if (floatArrayUniform != null) {
                floatArrayUniform.setComponent(0, x);
            }
            if (floatArrayUniform != null) {
                floatArrayUniform.setComponent(1, y);
            }
        }
    }

    /**
     * Each node's setImageDate receives the four values unchanged.
     */
    @Override
    public void setDate(int left, int top, int right, int bottom) {
        for (ShaderParams node : this.nodes) {
            node.setImageDate(left, top, right, bottom);
        }
    }

    /**
     * One background texture is shared by all nodes; draw binds it and uploads its transform for
     * each step.
     */
    @Override
    public void setTexture(@NotNull Texture background) {
        Intrinsics.checkParameterIsNotNull(background, "background");
        for (ShaderParams node : this.nodes) {
            node.backgroundSource = background;
        }
    }

    /**
     * The float setters follow one pattern: they lock the uniform object while storing the value,
     * so the write is ordered with any other code synchronizing on it, and they skip nodes without
     * the uniform. This one writes currentGestureScale.
     */
    @Override
    public void setScaleFactor(float progress) {
        for (ShaderParams node : this.nodes) {
            FloatUniform floatUniform = node.currentGestureScale;
            if (floatUniform == null) continue;
            synchronized (floatUniform) {
                floatUniform.value = progress;
            }
        }
    }

    /**
     * Writes each node's renderTime.
     */
    @Override
    public void setElapsed(float progress) {
        for (ShaderParams node : this.nodes) {
            FloatUniform floatUniform = node.renderTime;
            if (floatUniform == null) continue;
            synchronized (floatUniform) {
                floatUniform.value = progress;
            }
        }
    }

    /**
     * Writes each node's randomSeed.
     */
    @Override
    public void setSpeed(float progress) {
        for (ShaderParams node : this.nodes) {
            FloatUniform floatUniform = node.randomSeed;
            if (floatUniform == null) continue;
            synchronized (floatUniform) {
                floatUniform.value = progress;
            }
        }
    }

    /**
     * Writes each node's timestamp.
     */
    @Override
    public void setTimeSeconds(float progress) {
        for (ShaderParams node : this.nodes) {
            FloatUniform floatUniform = node.timestamp;
            if (floatUniform == null) continue;
            synchronized (floatUniform) {
                floatUniform.value = progress;
            }
        }
    }

    /**
     * Writes each node's strength.
     */
    @Override
    public void setRotation(float progress) {
        for (ShaderParams node : this.nodes) {
            FloatUniform floatUniform = node.strength;
            if (floatUniform == null) continue;
            synchronized (floatUniform) {
                floatUniform.value = progress;
            }
        }
    }

    /**
     * Writes each node's totalGestureScale.
     */
    @Override
    public void setOpacity(float progress) {
        for (ShaderParams node : this.nodes) {
            FloatUniform floatUniform = node.totalGestureScale;
            if (floatUniform == null) continue;
            synchronized (floatUniform) {
                floatUniform.value = progress;
            }
        }
    }

    /**
     * Only records the size; it takes effect on the next draw, when view-sized buffers are
     * resized.
     */
    @Override
    public void setSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    /**
     * Each node's setImageTime receives the four values in this order.
     */
    @Override
    public void setClock(int top, int right, int bottom, int left) {
        for (ShaderParams node : this.nodes) {
            node.setImageTime(top, right, bottom, left);
        }
    }

    /**
     * Stores x and y in each node's totalGesturePosition.
     */
    @Override
    public void setTranslation(float x, float y) {
        for (ShaderParams node : this.nodes) {
            FloatArrayUniform floatArrayUniform = node.totalGesturePosition;
            if (floatArrayUniform != null) {
                floatArrayUniform.setComponent(0, x);
            }
            if (floatArrayUniform != null) {
                floatArrayUniform.setComponent(1, y);
            }
        }
    }

    /**
     * Forwarded to each node's setTime.
     */
    @Override
    public void setCalendarTime(int x, int y, int width, int height) {
        for (ShaderParams node : this.nodes) {
            node.setTime(x, y, width, height);
        }
    }

    /**
     * Stores x and y in each node's cursorPosition.
     */
    @Override
    public void setScale(float x, float y) {
        for (ShaderParams node : this.nodes) {
            FloatArrayUniform floatArrayUniform = node.cursorPosition;
            if (floatArrayUniform != null) {
                floatArrayUniform.setComponent(0, x);
            }
            if (floatArrayUniform != null) {
                floatArrayUniform.setComponent(1, y);
            }
        }
    }

    /**
     * Forwarded to each node's setDate.
     */
    @Override
    public void setCalendarDate(int x, int y, int width, int height) {
        for (ShaderParams node : this.nodes) {
            node.setDate(x, y, width, height);
        }
    }

    /**
     * The matrix is stored in each node's inverse source-image uniform and uploaded during draw.
     */
    @Override
    public void setInverseMatrix(@NotNull float[] mat) {
        Intrinsics.checkParameterIsNotNull(mat, "mat");
        for (ShaderParams node : this.nodes) {
            Matrix4Uniform matrixUniform = node.inverseSourceImageTransform;
            if (matrixUniform != null) {
                matrixUniform.setMatrix(mat);
            }
        }
    }

    /**
     * The matrix is stored in each node's source-image uniform and uploaded during draw.
     */
    @Override
    public void setMatrix(@NotNull float[] mat) {
        Intrinsics.checkParameterIsNotNull(mat, "mat");
        for (ShaderParams node : this.nodes) {
            Matrix4Uniform matrixUniform = node.sourceImageTransform;
            if (matrixUniform != null) {
                matrixUniform.setMatrix(mat);
            }
        }
    }

    /**
     * Same locking pattern with a long value, written to each node's frameIndex.
     */
    @Override
    public void setFrameIndex(long now) {
        for (ShaderParams node : this.nodes) {
            LongUniform longUniform = node.frameIndex;
            if (longUniform == null) continue;
            synchronized (longUniform) {
                longUniform.value = now;
            }
        }
    }

    /**
     * Reads each node's fragment and vertex source relative to the graph's base folder,
     * initializes its uniforms and registers it in both collections. Runs from loadResources; a
     * second call would append every node to nodes again.
     */
    public void loadNodes() throws IOException {
        List<ShaderNode> shaders = this.entity.getNodes();
        for (ShaderNode shader : shaders) {
            GlShaders glShaders = GlShaders.INSTANCE;
            String fragmentSrc = glShaders.loadShader(this.entity.getBaseFolder(), shader.getFragment());
            String vertexSrc = glShaders.loadShader(this.entity.getBaseFolder(), shader.getVertex());
            ShaderParams shaderParams = new ShaderParams(fragmentSrc, vertexSrc, shader);
            shaderParams.initUniforms();
            this.nodesByName.put(shader.getId(), shaderParams);
            this.nodes.add(shaderParams);
        }
    }

    /**
     * Brackets the pass with onStart and onEnd on every source in inputs. In between it renders
     * each workflow step whose node id is known; steps naming an unknown node are skipped without
     * error. With a null getInput, per-frame inputs are simply not bound.
     */
    @Override
    public void draw(@Nullable Function2<? super String, ? super Integer, ? extends FrameSource> getInput, @NotNull Target2 targetFrameBuffer) {
        Intrinsics.checkParameterIsNotNull(targetFrameBuffer, "finalOutput");
        // Only loadResources sets inputs, so this fails if it has not run.
        List<? extends FrameSource> list = this.inputs;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("inputs");
            throw null;
        }
        for (FrameSource frameSource : list) {
            frameSource.onStart();
        }
        List<WorkflowStep> list2 = this.entity.getWorkflow();
        for (WorkflowStep workflowStep : list2) {
            ShaderParams shader = this.nodesByName.get(workflowStep.getNode());
            if (shader != null) {
                // First binds per-frame inputs: the callback gets the resource id and its window
                // size, and the texture at the step's index is stored under the pin name.
                List<NodeInput> list3 = workflowStep.getInputs();
                for (NodeInput nodeInput : list3) {
                    Integer windowSizeValue = this.inputIndices.get(nodeInput.getResource());
                    FrameSource inputBundle;
                    if (windowSizeValue != null) {
                        int windowSize = windowSizeValue;
                        inputBundle = getInput != null ? getInput.invoke(nodeInput.getResource(), windowSize) : null;
                        if (inputBundle != null) {
                            // For example, a 1080x1920 input makes an input-sized output buffer of
                            // this step 1080x1920 below.
                            this.inputWidth = inputBundle.getWidth();
                            this.inputHeight = inputBundle.getHeight();
                        }
                    } else {
                        inputBundle = null;
                    }
                    Texture input = inputBundle != null ? inputBundle.get(nodeInput.getIndex()) : null;
                    if (input == null) continue;
                    shader.namedTextures.put(nodeInput.getPin(), input);
                }
                // The render target is the buffer named by the step's output, resized to the
                // latest input or view size when flagged; without such a buffer it is the caller's
                // target.
                FrameBufferSlot slot = this.frameBuffers.get(workflowStep.getOutput());
                Target2 output;
                if (slot != null) {
                    RingFrameBuffer frameBuffer = slot.frameBuffer;
                    output = frameBuffer;
                    if (slot.useInputSize) {
                        frameBuffer.resize(this.inputWidth, this.inputHeight);
                    } else if (slot.useViewSize) {
                        frameBuffer.resize(this.viewWidth, this.viewHeight);
                    }
                    if (output == null) {
                        output = targetFrameBuffer;
                    }
                } else {
                    output = targetFrameBuffer;
                }
                // Static sources and buffers are bound second, so a static texture replaces a
                // per-frame one mapped to the same pin.
                List<NodeInput> list4 = workflowStep.getInputs();
                for (NodeInput nodeInput : list4) {
                    FrameSource frameSource = this.staticInputs.get(nodeInput.getResource());
                    if (frameSource == null) continue;
                    Texture input = frameSource.get(nodeInput.getIndex());
                    if (input == null) continue;
                    shader.namedTextures.put(nodeInput.getPin(), input);
                }
                // targetResolution always carries the final target's size, while resolution below
                // carries the size of the buffer this step draws into; the third and fourth
                // components are zeroed.
                int targetWidth = targetFrameBuffer.getWidth();
                int targetHeight = targetFrameBuffer.getHeight();
                FloatArrayUniform floatArrayUniform = shader.targetResolution;
                if (floatArrayUniform != null) {
                    floatArrayUniform.setComponent(0, (float)targetWidth);
                }
                if (floatArrayUniform != null) {
                    floatArrayUniform.setComponent(1, (float)targetHeight);
                }
                if (floatArrayUniform != null) {
                    floatArrayUniform.setComponent(2, 0.0f);
                }
                if (floatArrayUniform != null) {
                    floatArrayUniform.setComponent(3, 0.0f);
                }
                // useProgram comes before any uniform upload, because GL uniform uploads apply to
                // the program in use.
                output.begin();
                GlScreen.clearWithColor(-65536);
                ShaderProgramKt.useProgram(shader);
                FloatArrayUniform floatArrayUniform2 = shader.resolution;
                if (floatArrayUniform2 != null) {
                    floatArrayUniform2.setComponent(0, (float)output.getWidth());
                }
                if (floatArrayUniform2 != null) {
                    floatArrayUniform2.setComponent(1, (float)output.getHeight());
                }
                if (floatArrayUniform2 != null) {
                    floatArrayUniform2.setComponent(2, 0.0f);
                }
                if (floatArrayUniform2 != null) {
                    floatArrayUniform2.setComponent(3, 0.0f);
                }
                // Uploads every uniform of the node, including the resolution values just set;
                // values set after this loop, such as pin sizes, are applied separately.
                for (Object uniform : (List<?>) shader.uniforms$delegate.getValue()) {
                    ((Uniform) uniform).apply();
                }
                // The background texture goes to texture unit 30, and its transform is uploaded
                // only when it has one.
                TextureUniform textureUniform = shader.backgroundTexture;
                if (textureUniform != null) {
                    textureUniform.bindSampler(30, shader.backgroundSource);
                }
                Texture texture = shader.backgroundSource;
                float[] transform = texture != null ? texture.getTransform() : null;
                if (transform != null) {
                    Matrix4Uniform mat2 = shader.backgroundTransform;
                    if (mat2 != null) {
                        mat2.uploadMatrix(transform);
                    }
                }
                // Matrices stored by setMatrix and setInverseMatrix are uploaded here, now that
                // the program is in use.
                Matrix4Uniform stmat = shader.sourceImageTransform;
                if (stmat != null) {
                    stmat.uploadIfSet();
                }
                Matrix4Uniform invMat = shader.inverseSourceImageTransform;
                if (invMat != null) {
                    invMat.uploadIfSet();
                }
                // Each pin that received a texture in this step is bound to its own texture unit
                // with its transform and size; pins without a texture or without uniforms are
                // skipped.
                for (String name : shader.pinNames) {
                    Texture source = shader.namedTextures.get(name);
                    if (source == null) continue;
                    PinUniforms pin = shader.pins.get(name);
                    if (pin == null) continue;
                    Intrinsics.checkParameterIsNotNull(source, "input");
                    int textureSlot = pin.slotIndex;
                    pin.pinUniform.bindSampler(textureSlot, source);
                    pin.pinTransform.uploadMatrix(source.getTransform());
                    FloatArrayUniform floatArrayUniform3 = pin.pinSize;
                    if (floatArrayUniform3 != null) {
                        floatArrayUniform3.setComponent(0, (float)source.getWidth());
                    }
                    if (floatArrayUniform3 != null) {
                        floatArrayUniform3.setComponent(1, (float)source.getHeight());
                    }
                    // pinSize is set after the general apply loop, so it has to be uploaded here
                    // explicitly.
                    if (floatArrayUniform3 == null) continue;
                    floatArrayUniform3.apply();
                }
                shader.positionAttribute.enableAttribute();
                // Mode 5 is GL_TRIANGLE_STRIP, so the four vertices of the position attribute form
                // two triangles.
                GLES20.glDrawArrays(5, 0, 4);
                output.end();
                // Disabling the attribute and clearing the pin map ensure that the next step
                // starts with no textures from this one.
                GLES20.glDisableVertexAttribArray(shader.positionAttribute.location);
                shader.namedTextures.clear();
            }
        }
        List<? extends FrameSource> endInputs = this.inputs;
        if (endInputs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("inputs");
            throw null;
        }
        for (FrameSource frameSource : endInputs) {
            frameSource.onEnd();
        }
    }

    /**
     * Deletes the programs through nodesByName and releases sources from staticInputs and buffers
     * from frameBuffers.
     */
    @Override
    public void release() {
        for (ShaderParams shader : this.nodesByName.values()) {
            ShaderProgramKt.deleteProgram(shader);
        }
        for (FrameSource it : this.staticInputs.values()) {
            it.release();
        }
        for (FrameBufferSlot it : this.frameBuffers.values()) {
            it.frameBuffer.release();
        }
    }

    /**
     * Resolves path against the graph's base folder into a canonical path, decodes it with
     * BitmapFactory and uploads it into a new BitmapTexture with the given mipmap setting. The
     * IOException from getCanonicalPath propagates unwrapped through rethrow.
     */
    @NotNull
    public FrameSource createBitmapStatic(@NotNull String path, int windowSize, boolean isMipmap) {
        try {
            Intrinsics.checkParameterIsNotNull(path, "path");
            String basePath = this.entity.getBaseFolder();
            Intrinsics.checkParameterIsNotNull(basePath, "basePath");
            Intrinsics.checkParameterIsNotNull(path, "path");
            String canonicalPath = new File(basePath, path).getCanonicalPath();
            Intrinsics.checkExpressionValueIsNotNull(canonicalPath, "File(basePath, path).canonicalPath");
            Bitmap bitmap = BitmapFactory.decodeFile(canonicalPath);
            BitmapTexture bitmapTexture = new BitmapTexture(true, isMipmap);
            bitmapTexture.uploadBitmap(bitmap);
            return bitmapTexture;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Resolves path the same way in both branches and wraps the file in a MediaPlayerInput when
     * the renderer was built in video mode, otherwise in a DecoderInput.
     */
    @NotNull
    public FrameSource createVideoStatic(@NotNull String path, int windowSize, boolean isMipmap) {
        try {
            Intrinsics.checkParameterIsNotNull(path, "path");
            FrameSource frameSource;
            if (this.videoMode) {
                String basePath = this.entity.getBaseFolder();
                Intrinsics.checkParameterIsNotNull(basePath, "basePath");
                Intrinsics.checkParameterIsNotNull(path, "path");
                String canonicalPath = new File(basePath, path).getCanonicalPath();
                Intrinsics.checkExpressionValueIsNotNull(canonicalPath, "File(basePath, path).canonicalPath");
                frameSource = new MediaPlayerInput(canonicalPath, isMipmap);
            } else {
                String basePath = this.entity.getBaseFolder();
                Intrinsics.checkParameterIsNotNull(basePath, "basePath");
                Intrinsics.checkParameterIsNotNull(path, "path");
                String canonicalPath = new File(basePath, path).getCanonicalPath();
                Intrinsics.checkExpressionValueIsNotNull(canonicalPath, "File(basePath, path).canonicalPath");
                frameSource = new DecoderInput(canonicalPath, isMipmap);
            }
            return frameSource;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Loads the nodes, builds the resources in file order, then snapshots staticInputs into inputs
     * for draw. Any failure, including a static resource whose loader returns null, propagates as
     * the original exception.
     */
    public void loadResources() {
        try {
            this.loadNodes();
            for (TextureResource resource : this.entity.getResources()) {
                String type = resource.getType();
                // Dispatch is by the type's string hash, confirmed with equals, for input, static
                // and buffer; any other type is ignored.
                switch (type.hashCode()) {
                    case 100358090: {
                        if (!type.equals("input") || !Intrinsics.areEqual(resource.getType(), "input")) break;
                        // Per-frame inputs record only their window size; their textures come from
                        // the draw callback.
                        this.inputIndices.put(resource.getId(), resource.getWindowSize());
                        break;
                    }
                    case -892481938: {
                        if (!type.equals("static") || !Intrinsics.areEqual(resource.getType(), "static")) break;
                        // guessContentTypeFromName returns null for an unrecognized name; the
                        // fallback then matches neither prefix and selects the external loader.
                        String contentType = URLConnection.guessContentTypeFromName(resource.getPath());
                        if (contentType == null) {
                            contentType = "".toLowerCase();
                        }
                        // Picks the loader from the guessed content type of the file name
                        Function3 factory = kotlin.text.StringsKt.startsWith(contentType, "image", false) ? new BitmapStaticFactory(this)
                                : kotlin.text.StringsKt.startsWith(contentType, "video", false) ? new VideoStaticFactory(this) : new ExternalStaticFactory(this);
                        FrameSource input = (FrameSource) factory.invoke(resource.getPath(), resource.getWindowSize(), resource.isMipmap());
                        // Of the three loaders, only the external one returns null, when no
                        // provider is registered for the extension or the provider yields nothing.
                        if (input == null) {
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append("can't create static resource ");
                            sb2.append(resource.getPath());
                            throw new Exception(sb2.toString());
                        }
                        this.staticInputs.put(resource.getId(), input);
                        break;
                    }
                    case -1378118592: {
                        if (!type.equals("buffer") || !Intrinsics.areEqual(resource.getType(), "buffer")) break;
                        RingFrameBuffer frameBuffer;
                        // A width or height of 0 means follow the input size, -1 means follow the
                        // view size, and any other pair is a fixed size applied now. With width 0
                        // and height -1 both flags are set, and draw checks useInputSize first.
                        boolean useInputSize = resource.getWidth() == 0 || resource.getHeight() == 0;
                        boolean useViewSize = resource.getWidth() == -1 || resource.getHeight() == -1;
                        if (useInputSize || useViewSize) {
                            frameBuffer = new RingFrameBuffer(resource.getWindowSize(), resource.isMipmap());
                        } else {
                            frameBuffer = new RingFrameBuffer(resource.getWindowSize(), resource.isMipmap());
                            frameBuffer.resize(resource.getWidth(), resource.getHeight());
                        }
                        // Buffers are also static inputs, so later steps can sample them by id and
                        // they take part in the onStart and onEnd calls.
                        this.staticInputs.put(resource.getId(), frameBuffer);
                        this.frameBuffers.put(resource.getId(), new FrameBufferSlot(frameBuffer, useInputSize, useViewSize));
                        break;
                    }
                }
            }
            // toList copies the values, so anything added to staticInputs later is not in inputs.
            this.inputs = kotlin.collections.CollectionsKt.toList(this.staticInputs.values());
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Only allocates empty collections; nothing is loaded until loadResources. The LinkedHashMaps
     * keep resource order for inputs and release.
     */
    public FilterRenderer(@NotNull RenderGraph entity, boolean videoMode) {
        Intrinsics.checkParameterIsNotNull(entity, "entity");
        this.entity = entity;
        this.videoMode = videoMode;
        this.registry = new ComponentRegistry();
        this.nodesByName = new LinkedHashMap<String, ShaderParams>();
        this.nodes = new ArrayList<ShaderParams>();
        this.staticInputs = new LinkedHashMap<String, FrameSource>();
        this.frameBuffers = new LinkedHashMap<String, FrameBufferSlot>();
        this.inputIndices = new LinkedHashMap<String, Integer>();
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Pairs a buffer resource with the sizing rule that draw applies before rendering into it.
     */
    public static final class FrameBufferSlot {
        @NotNull
        public final RingFrameBuffer frameBuffer;
        public final boolean useInputSize;
        public final boolean useViewSize;

        public FrameBufferSlot(@NotNull RingFrameBuffer frameBuffer, boolean useInputSize, boolean useViewSize) {
            Intrinsics.checkParameterIsNotNull(frameBuffer, "frameBuffer");
            this.frameBuffer = frameBuffer;
            this.useInputSize = useInputSize;
            this.useViewSize = useViewSize;
        }
    }

}
