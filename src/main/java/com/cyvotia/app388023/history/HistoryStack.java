/*
 * Keeps a bounded navigation history: push makes a new entry current and stacks the previous
 * current one, and pop makes the most recently stacked entry current again.
 */
package com.cyvotia.app388023.history;

import java.util.Stack;

public final class HistoryStack {

	private int								maxSize	= 10;
	private HistoryEntry			current;
	private Stack							history;
	private final HistoryEntry	emptyEntry	= new HistoryEntry();

	{
		history = new Stack<HistoryEntry>();
	}

	public HistoryEntry push(String key, String label, int level) {
		// Drop the oldest entries so the history stays below maxSize
		while ((history.size() + (current == null ? 0 : 1)) >= maxSize) {
			history.remove(history.firstElement());
		}

		HistoryEntry entry = new HistoryEntry();
		entry.key = key;
		entry.level = level;
		entry.label = label;

		if (current != null) history.add(current);

		current = entry;
		return entry;
	}

	public HistoryEntry pop() {
		// With nothing stacked, null is returned and current is left as is; otherwise the entry
		// that was current is discarded.
		if (history.size() == 0) return null;
		current = (HistoryEntry) history.pop();
		return current;
	}
}
