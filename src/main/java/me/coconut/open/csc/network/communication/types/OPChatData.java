/*
 * Chat payload carrying one message string between a client and a server. Reading and writing both
 * hand back a fresh Command wrapping the current text.
 */
package me.coconut.open.csc.network.communication.types;

import me.coconut.open.csc.network.client.Client;
import me.coconut.open.csc.network.communication.Command;
import me.coconut.open.csc.network.data.DataMessage;
import me.coconut.open.csc.network.server.Server;

public class OPChatData extends DataMessage {
    private static int[] intConstants;

    static {
        initConstants();
    }
    
    public OPChatData(String message, Client client, Server server) {
        super(client, server);
        this.data = message;
    }

    /**
     * Replaces the stored data with the first given value, if any.
     */
    @Override
    public Command writeData(String ... information) {
        // This needs at least intConstants[0] = 1 value. The copied index, intConstants[1],
        // evaluates to 0, so extra values are ignored and an empty call keeps the old data.
        if (isAtLeast(information.length, intConstants[0])) {
            data = information[intConstants[1]];
        }
        return new Command(data);
    }

    @Override
    public Command readData() {
        return new Command(data);
    }
    
    private static void initConstants() {
        intConstants = new int["  ".length()];
        intConstants[0] = " ".length();
        intConstants[1] = (0x38 ^ 0x20 ^ (0x42 ^ 0x51)) & (0x89 ^ 0x95 ^ (0xA5 ^ 0xB2) ^ -" ".length());
    }
    
    private static boolean isAtLeast(int arg0, int arg1) {
        return arg0 >= arg1;
    }

}
