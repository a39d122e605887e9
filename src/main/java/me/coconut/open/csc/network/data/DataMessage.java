/*
 * Abstract base for a message from a Client sender to a Server receiver, whose subclasses define
 * how the text payload is read and written, each returning a Command.
 */
package me.coconut.open.csc.network.data;

import me.coconut.open.csc.network.client.Client;
import me.coconut.open.csc.network.communication.Command;
import me.coconut.open.csc.network.server.Server;

public abstract class DataMessage {

    public Client sender;
    public Server receiver;
    /**
     * Payload text; the constructor never sets it, so it stays null until a subclass assigns it.
     */
    public String data;

    public DataMessage(Client sender, Server receiver) {
        this.sender = sender;
        this.receiver = receiver;
    }

    public abstract Command readData();

    public abstract Command writeData(String... data);

}
