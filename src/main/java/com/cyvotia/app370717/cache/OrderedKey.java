/*
 * Key that sorts cache entries first by a timestamp given at creation and then by the wrapped key,
 * while equality and hashing use only the owning manager and the wrapped key. Two instances with
 * the same key but different timestamps are therefore equal yet do not compare as zero.
 */
package com.cyvotia.app370717.cache;

final class OrderedKey implements Comparable {
	private long order;
	private CacheManager owner;

	Comparable key;

	OrderedKey(CacheManager owner, Comparable key, long now) {
		this.owner = owner;
		this.order = now;
		this.key = key;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		int hc = 1;
		hc = 31 * hc + owner.hashCode();
		hc = 31 * hc + ( ( ( key == null ) ? 0 : key.hashCode() ) );
					
		return hc;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		boolean equal = false;
		
		if (this == obj) {
			equal = true;
		}
		else if (obj == null) {
			equal = false;
		}
		else if (getClass() != obj.getClass()) {
			equal = false;
		}
		else {
			OrderedKey other = (OrderedKey) obj;
			
			if (!owner.equals(other.owner) ) {
				equal = false;
			}
			else if (key == null) {
				equal = (other.key == null);
			}
			else {
				equal = key.equals(other.key);
			}
		}
		
		return equal;
	}

	@Override
	public String toString() {
		return key.toString();
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo( Object o ) {
		OrderedKey ok = (OrderedKey)o;
		int rc = 0;
		
		// An earlier order sorts first, so order 5 against order 7 returns -1.
		if ( ok.order > this.order ) {
			rc = -1;
		}
		else if ( ok.order < this.order ) {
			rc = 1;
		}
		else {
			// Ties on order compare the keys in reverse, the other key against this one.
			rc = ok.key.compareTo( this.key );
		}
		
		return rc;
	}

}
