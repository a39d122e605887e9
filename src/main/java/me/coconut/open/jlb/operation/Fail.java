/*
 * Carries a reason message. Because it extends Throwable, catch (Exception) blocks do not catch
 * it.
 */
package me.coconut.open.jlb.operation;

public class Fail extends Throwable {
    
    public Fail(String reason) {
        super(reason);
    }
}
