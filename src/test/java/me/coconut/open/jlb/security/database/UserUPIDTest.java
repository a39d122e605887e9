/*
 * Checks that UserUPID finds a field by name and gives null for a name it does not hold.
 */
package me.coconut.open.jlb.security.database;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class UserUPIDTest {

	@Test
	void findsAFieldByName() {
		UserUPID user = new UserUPID(new UField<>("name", "bob"), new UField<>("age", 7));
		assertEquals(7, user.getField("age").getValue());
		assertNull(user.getField("mail"));
	}
}
