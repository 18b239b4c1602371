/*
 * Records one navigation step as a key, a label and an index, with public fields filled in by
 * NavigationHistory.push.
 */
package com.cyvotia.app370717.history;

public final class HistoryEntry {
    public String key;
    public String label;
    public int index;

    /**
     * Only key takes part in hashing and equality, so entries with the same key but a different
     * label or index are equal.
     */
    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((key == null) ? 0 : key.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        HistoryEntry other = (HistoryEntry) obj;
        if (key == null) {
            if (other.key != null)
                return false;
        } else if (!key.equals(other.key))
            return false;
        return true;
    }

}
