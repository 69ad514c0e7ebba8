/*
 * One shader node of a render graph as Gson reads it: an id, vertex and fragment strings, the pins
 * it exposes and its UniformSettings flags. Absent keys keep the constructor defaults: empty
 * strings, an empty pin list and a fresh UniformSettings whose two transform flags are true.
 */
package app.render.graph;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ShaderNode {
    @SerializedName("fragment")
    @NotNull
    private final String fragment;
    @SerializedName("id")
    @NotNull
    private final String id;
    @SerializedName("pins")
    @NotNull
    private final List<NodePin> pins;
    @SerializedName("uniform")
    @NotNull
    private final UniformSettings uniform;
    @SerializedName("vertex")
    @NotNull
    private final String vertex;

    public ShaderNode() {
        this.id = "";
        this.pins = kotlin.collections.CollectionsKt.emptyList();
        this.fragment = "";
        this.vertex = "";
        this.uniform = new UniformSettings();
    }

    @NotNull
    public final String getFragment() {
        return this.fragment;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    @NotNull
    public final List<NodePin> getPins() {
        return this.pins;
    }

    @NotNull
    public final UniformSettings getUniform() {
        return this.uniform;
    }

    @NotNull
    public final String getVertex() {
        return this.vertex;
    }
}
