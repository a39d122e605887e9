/*
 * Tracks milliseconds since a start mark; timePassed reports whether a threshold has elapsed,
 * restarting the mark by default.
 */
package me.coconut.open.jlb.system;

public class Timer {
  public long lastMS = System.currentTimeMillis();
  
  public void reset()
  {
    this.lastMS = System.currentTimeMillis();
  }
  
  public boolean timePassed(long time)
  {
    return timePassed(time, true);
  }
  
  public boolean timePassed(long time, boolean reset)
  {
	// Inclusive: 500 ms elapsed meets time 500.
	if (System.currentTimeMillis() - lastMS >= time) {
      if (reset) {
        reset();
      }
      return true;
    } 
	return false;
  }
}
