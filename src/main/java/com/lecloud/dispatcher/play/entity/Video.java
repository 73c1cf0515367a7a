/*
 * Describes one playable video: a main URL with three backup URLs, a gbr string, width and height,
 * a store path, a vtype, a definition and a DRM flag. equals and hashCode use the same ten fields,
 * keeping the two consistent for hash-based collections. Setters accept any value without checks.
 */
package com.lecloud.dispatcher.play.entity;

public class Video {
	private String main_url;

	private String gbr;

	private String backup_url_1;

	private String backup_url_2;

	private String backup_url_3;

	private int vheight;

	private int vwidth;

	/**
	 * Left out of equals, hashCode and toString. Two videos that differ only in this flag count as
	 * equal, so a HashSet keeps whichever was added first.
	 */
	private boolean isSaasDrm;

	private String storePath;

	private String vtype;

	private String definition;

	// isSaasDrm is not part of equality
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Compares exact runtime classes, not instanceof. A subclass instance therefore never
		// equals a plain Video, even with identical fields.
		if (getClass() != obj.getClass()) {
			return false;
		}
		Video other = (Video) obj;
		// Each string field follows the same null-safe pattern: both null matches, one null fails,
		// otherwise String.equals decides. Comparison stops at the first mismatch.
		if (this.backup_url_1 == null) {
			if (other.backup_url_1 != null) {
				return false;
			}
		} else if (!this.backup_url_1.equals(other.backup_url_1)) {
			return false;
		}
		if (this.backup_url_2 == null) {
			if (other.backup_url_2 != null) {
				return false;
			}
		} else if (!this.backup_url_2.equals(other.backup_url_2)) {
			return false;
		}
		if (this.backup_url_3 == null) {
			if (other.backup_url_3 != null) {
				return false;
			}
		} else if (!this.backup_url_3.equals(other.backup_url_3)) {
			return false;
		}
		if (this.definition == null) {
			if (other.definition != null) {
				return false;
			}
		} else if (!this.definition.equals(other.definition)) {
			return false;
		}
		if (this.gbr == null) {
			if (other.gbr != null) {
				return false;
			}
		} else if (!this.gbr.equals(other.gbr)) {
			return false;
		}
		if (this.main_url == null) {
			if (other.main_url != null) {
				return false;
			}
		} else if (!this.main_url.equals(other.main_url)) {
			return false;
		}
		if (this.storePath == null) {
			if (other.storePath != null) {
				return false;
			}
		} else if (!this.storePath.equals(other.storePath)) {
			return false;
		}
		// Ints are compared by value, so a width or height of 0 only matches another 0.
		if (this.vheight != other.vheight) {
			return false;
		}
		if (this.vtype == null) {
			if (other.vtype != null) {
				return false;
			}
		} else if (!this.vtype.equals(other.vtype)) {
			return false;
		}
		if (this.vwidth != other.vwidth) {
			return false;
		}
		return true;
	}

	public String getBackup_url_1() {
		return this.backup_url_1;
	}

	public String getBackup_url_2() {
		return this.backup_url_2;
	}

	public String getBackup_url_3() {
		return this.backup_url_3;
	}

	public String getDefinition() {
		return this.definition;
	}

	public String getGbr() {
		return this.gbr;
	}

	public String getMain_url() {
		return this.main_url;
	}

	public String getStorePath() {
		return this.storePath;
	}

	public int getVheight() {
		return this.vheight;
	}

	public String getVtype() {
		return this.vtype;
	}

	public int getVwidth() {
		return this.vwidth;
	}

	/**
	 * Starts at 1 and, for each field in turn, multiplies by 31 and adds the field's hash, using 0
	 * for a null string. Overflow wraps silently as usual for int. Because vwidth is added last,
	 * raising it by 1 raises the hash by exactly 1. Raising vheight by 1 raises it by 961, since
	 * two more multiplications by 31 follow it.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.backup_url_1 == null) ? 0 : this.backup_url_1.hashCode());
		result = prime * result + ((this.backup_url_2 == null) ? 0 : this.backup_url_2.hashCode());
		result = prime * result + ((this.backup_url_3 == null) ? 0 : this.backup_url_3.hashCode());
		result = prime * result + ((this.definition == null) ? 0 : this.definition.hashCode());
		result = prime * result + ((this.gbr == null) ? 0 : this.gbr.hashCode());
		result = prime * result + ((this.main_url == null) ? 0 : this.main_url.hashCode());
		result = prime * result + ((this.storePath == null) ? 0 : this.storePath.hashCode());
		result = prime * result + this.vheight;
		result = prime * result + ((this.vtype == null) ? 0 : this.vtype.hashCode());
		result = prime * result + this.vwidth;
		return result;
	}

	public boolean isSaasDrm() {
		return this.isSaasDrm;
	}

	public void setBackup_url_1(String backup_url_1) {
		this.backup_url_1 = backup_url_1;
	}

	public void setBackup_url_2(String backup_url_2) {
		this.backup_url_2 = backup_url_2;
	}

	public void setBackup_url_3(String backup_url_3) {
		this.backup_url_3 = backup_url_3;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public void setGbr(String gbr) {
		this.gbr = gbr;
	}

	public void setMain_url(String main_url) {
		this.main_url = main_url;
	}

	public void setSaasDrm(boolean isSaasDrm) {
		this.isSaasDrm = isSaasDrm;
	}

	public void setStorePath(String storePath) {
		this.storePath = storePath;
	}

	public void setVheight(int vheight) {
		this.vheight = vheight;
	}

	public void setVtype(String vtype) {
		this.vtype = vtype;
	}

	public void setVwidth(int vwidth) {
		this.vwidth = vwidth;
	}

	/**
	 * Lists every field except isSaasDrm, so the DRM flag is not visible in logs.
	 */
	@Override
	public String toString() {
		return "Video [main_url=" + main_url + ", backup_url_1=" + backup_url_1 + ", backup_url_2=" + backup_url_2
				+ ", backup_url_3=" + backup_url_3 + ", vwidth=" + vwidth + ", vheight=" + vheight
				+ ", gbr=" + gbr + ", storePath=" + storePath + ", vtype=" + vtype + ", definition=" + definition
				+ "]";
	}
}
