/*
 * Navigation history record whose equality and hash code depend on key alone. Entries with the
 * same key but a different label or level compare equal, and two null keys are equal too.
 */
package com.cyvotia.app388023.history;

public final class HistoryEntry {

	public String	key;
	public String	label;
	public int		level;

	public HistoryEntry() {}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		HistoryEntry other = (HistoryEntry) obj;
		if (key == null) {
			if (other.key != null) return false;
		} else if (!key.equals(other.key)) return false;
		return true;
	}
}
