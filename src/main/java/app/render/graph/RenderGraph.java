/*
 * Root object of a render graph that Gson parses from JSON. It holds shader nodes, texture
 * resources, workflow steps in list order, optional default uniform values, a type string and a
 * target video length. The constructor starts each list empty and type as "", so keys missing from
 * the JSON keep those values, while defaultUniform stays null and targetVideoLength stays 0.
 */
package app.render.graph;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class RenderGraph {
    // Not read from the JSON; has to be set before getBaseFolder() is called
    @NotNull
    public String baseFolder;
    @SerializedName("defaultUniform")
    @Nullable
    private TouchState defaultUniform;
    @SerializedName("nodes")
    @NotNull
    private final List<ShaderNode> nodes;
    @SerializedName("resources")
    @NotNull
    private final List<TextureResource> resources;
    @SerializedName("targetVideoLength")
    private float targetVideoLength;
    @SerializedName("type")
    @NotNull
    private final String type;
    @SerializedName("workflow")
    @NotNull
    private final List<WorkflowStep> workflow;

    public RenderGraph() {
        this.type = "";
        this.nodes = kotlin.collections.CollectionsKt.emptyList();
        this.resources = kotlin.collections.CollectionsKt.emptyList();
        this.workflow = kotlin.collections.CollectionsKt.emptyList();
    }

    /**
     * Returns baseFolder once it has been assigned; reading it earlier throws Kotlin's
     * UninitializedPropertyAccessException instead of returning null.
     */
    @NotNull
    public final String getBaseFolder() {
        String folder = this.baseFolder;
        if (folder != null) {
            return folder;
        }
        Intrinsics.throwUninitializedPropertyAccessException("baseFolder");
        throw null;
    }

    @Nullable
    public final TouchState getDefaultUniform() {
        return this.defaultUniform;
    }

    @NotNull
    public final List<ShaderNode> getNodes() {
        return this.nodes;
    }

    @NotNull
    public final List<TextureResource> getResources() {
        return this.resources;
    }

    @NotNull
    public final List<WorkflowStep> getWorkflow() {
        return this.workflow;
    }
}
