/*
 * Checks that DataList keeps records under their address, finds them, and merges writes into the
 * stored record.
 */
package me.coconut.open.jlb.math.data;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DataListTest {

	@Test
	void recordsAreKeptUnderTheirEncodedAddress() {
		DataList list = new DataList();
		Data d = new Data("addr", 1, 2);
		// toString gives the Base64 form of the address addr.
		assertEquals("YWRkcg==", d.toString());
		list.add(d);
		assertSame(d, list.readByAddress("addr"));
		assertNull(list.readByAddress("other"));
	}

	@Test
	void writeDataCopiesOnlyGivenValuesAndIgnoresUnknownAddresses() {
		DataList list = new DataList();
		list.add(new Data("addr", 1, 2));
		// The null first value keeps 1. The write to other has no stored record, so it adds
		// nothing.
		list.writeData(new Data("addr", null, 20, 30));
		list.writeData(new Data("other", 5));
		Data d = list.readByAddress("addr");
		assertEquals(1, d.getValueA());
		assertEquals(20, d.getValueB());
		assertEquals(30, d.getValueC());
		assertEquals(1, list.getData().size());
	}
}
