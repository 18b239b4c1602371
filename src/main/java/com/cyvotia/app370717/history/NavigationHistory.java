/*
 * Keeps a bounded back-stack: push stacks the old current entry and makes the new one current, and
 * pop makes the top stacked entry current.
 */
package com.cyvotia.app370717.history;

import java.util.Stack;

public final class NavigationHistory {
    private HistoryEntry current;
    private int capacity = 10;
    private final HistoryEntry sentinel = new HistoryEntry();
    private Stack<HistoryEntry> stack = new Stack<HistoryEntry>();
    
    public final HistoryEntry push(String key, String label, int index) {
        // Counts the stacked entries plus current and drops the oldest first: with 9 stacked plus
        // current, one goes, leaving 10 after the push.
        while ((stack.size() + (current == null ? 0 : 1)) >= capacity) {
            stack.remove(stack.firstElement());
        }
        HistoryEntry entry = new HistoryEntry();
        entry.key = key;
        entry.index = index;
        entry.label = label;
        if (current != null) {
            stack.add(current);
        }
        current = entry;
        return entry;
    }

    public final HistoryEntry pop() {
        if (stack.size() == 0) {
            return null;
        }
        current = stack.pop();
        return current;
    }

    /**
     * The entry pop would return, left on the stack; null with nothing stacked.
     */
    public final HistoryEntry peek() {
        return stack.isEmpty() ? null : stack.peek();
    }

}
