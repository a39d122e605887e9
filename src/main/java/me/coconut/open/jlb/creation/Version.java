/*
 * Holds a three-part version number of release, improvement and bugfix counts, set once in the
 * constructor and read only through getters.
 */
package me.coconut.open.jlb.creation;

public class Version {

	private int bugfix;
	private int release;
	private int improvement;
	
	/**
	 * Arguments run from most to least significant, which differs from the order in which the
	 * fields are declared.
	 */
	public Version(int release, int improvement, int bugfix) {
		this.release = release;
		this.improvement = improvement;
		this.bugfix = bugfix;
	}
	
	public int getBugfix() {
		return bugfix;
	}
	
	public int getImprovement() {
		return improvement;
	}
	
	public int getRelease() {
		return release;
	}
	
}
