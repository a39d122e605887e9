/*
 * Holds one mutable text value that chat data hands back as its info.
 */
package me.coconut.open.csc.network.communication;

public class Command {
    public String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Command(String info) {
        this.info = info;
    }
}
