/*
 * Gson-bound input entry of a WorkflowStep, holding a pin string, a resource string and an integer
 * index. Gson uses the no-arg constructor, so keys absent from the JSON leave index 0 and both
 * strings empty.
 */
package app.render.graph;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class NodeInput {
    @SerializedName("index")
    private int index;
    @SerializedName("pin")
    @NotNull
    private final String pin;
    @SerializedName("resource")
    @NotNull
    private final String resource;

    public NodeInput() {
        this.pin = "";
        this.resource = "";
    }

    public final int getIndex() {
        return this.index;
    }

    @NotNull
    public final String getPin() {
        return this.pin;
    }

    @NotNull
    public final String getResource() {
        return this.resource;
    }
}
