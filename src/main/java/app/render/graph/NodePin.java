/*
 * Gson-bound pin of a ShaderNode with an id and a requireSize flag. The no-arg constructor makes
 * requireSize true unless the JSON sets it false.
 */
package app.render.graph;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class NodePin {
    @SerializedName("id")
    @NotNull
    private final String id;
    @SerializedName("requireSize")
    private final boolean requireSize;

    public NodePin() {
        this.id = "";
        this.requireSize = true;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    public final boolean getRequireSize() {
        return this.requireSize;
    }
}
