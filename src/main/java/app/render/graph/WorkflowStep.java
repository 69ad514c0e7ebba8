/*
 * One step of a render graph's workflow as Gson reads it: a node string, the NodeInputs it takes
 * and an optional output string. Absent keys leave node empty and inputs as an empty list, while
 * output stays null.
 */
package app.render.graph;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WorkflowStep {
    @SerializedName("inputs")
    @NotNull
    private final List<NodeInput> inputs;
    @SerializedName("node")
    @NotNull
    private final String node;
    @SerializedName("output")
    @Nullable
    private String output;

    public WorkflowStep() {
        this.node = "";
        this.inputs = kotlin.collections.CollectionsKt.emptyList();
    }

    @NotNull
    public final List<NodeInput> getInputs() {
        return this.inputs;
    }

    @NotNull
    public final String getNode() {
        return this.node;
    }

    @Nullable
    public final String getOutput() {
        return this.output;
    }
}
