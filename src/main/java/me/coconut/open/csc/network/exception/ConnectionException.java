/*
 * Checked exception whose text message is passed unchanged to Exception.
 */
package me.coconut.open.csc.network.exception;

public class ConnectionException extends Exception {

    public ConnectionException(String errorMessage) {
        super(errorMessage);
    }

}
