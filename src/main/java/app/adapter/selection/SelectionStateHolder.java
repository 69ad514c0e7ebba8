/*
 * Tracks selected item positions in a sorted set and toggles them one at a time, then refreshes
 * the attached adapter and notifies it that the one toggled position changed.
 */
package app.adapter.selection;

import java.util.TreeSet;

import app.adapter.BravoTor;

// SmartAdapter用のSelectionState
public class SelectionStateHolder implements SelectionState
{
    public TreeSet<Integer> selectedPositions = new TreeSet<>();
    /**
     * Must be set before toggleSelection, which dereferences it without a check.
     */
    public BravoTor adapter;

    public void toggleSelection(int position) {
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position);
        } else {
            selectedPositions.add(position);
        }
        adapter.refreshState();
        // 選択状態が変わった位置を通知
        adapter.notifier.notifyItemRangeChanged(position, 1);
    }
}
