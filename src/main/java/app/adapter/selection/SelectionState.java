package app.adapter.selection;

// SmartAdapterで使用するSelectionState
public interface SelectionState
{
}
