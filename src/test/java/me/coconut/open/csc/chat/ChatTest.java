/*
 * Tests clients joining a server, the owner and connected lists the server keeps, the text built
 * for server and client chat messages, and the refusal of a client name already in use.
 */
package me.coconut.open.csc.chat;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import me.coconut.open.csc.network.client.Client;
import me.coconut.open.csc.network.communication.types.OPChatData;
import me.coconut.open.csc.network.exception.ConnectionException;
import me.coconut.open.csc.network.server.Server;

class ChatTest {

	@Test
	void clientsConnectToAServerWithOwnersAndMessagesCarryTheTickText() throws Exception {
		Client alice = new Client("alice"), bob = new Client("bob");
		// The server is built with alice as its owner, so once both clients connect it should list
		// one owner and two connected clients.
		Server srv = new Server(alice);
		alice.connect(srv);
		bob.connect(srv);
		assertEquals(1, srv.getOwners().size());
		assertEquals(2, srv.getConnected().size());

		var chat = new AbstractClientAndServerChattingSystemWithInputsAndOutputs();
		// The tick text is read on both sides of the server message because it may change between
		// them, and the stored message must begin with one of the two readings.
		String before = srv.currentTickingMoment();
		chat.addServerMessageToMessageList(srv, new OPChatData("hi all", alice, srv));
		String after = srv.currentTickingMoment();
		chat.addClientMessageToMessageList(bob, new OPChatData("hi", bob, srv));
		String server = chat.messages.get(0);
		assertTrue(server.startsWith(before) || server.startsWith(after), server);
		assertTrue(before.contains("alice") && server.endsWith("hi all"), server);
		assertTrue(chat.messages.get(1).startsWith("bob") && chat.messages.get(1).endsWith("hi"));
	}

	@Test
	void aSecondClientWithATakenNameIsRefused() throws Exception {
		Server srv = new Server();
		new Client("bob").connect(srv);
		assertThrows(ConnectionException.class, () -> new Client("bob").connect(srv));
		assertEquals(1, srv.getConnected().size());
	}
}
