/*
 * Keeps Data entries in a list. add appends them, writeData merges values into an entry that
 * already exists, and readByAddress finds entries by plain-text address.
 */
package me.coconut.open.jlb.math.data;

import java.util.Base64;
import java.util.List;

import me.coconut.open.jlb.creation.Factory;
import me.coconut.open.jlb.lang.Obj;

public final class DataList extends Obj {
	
	private List<Data> data = Factory.array();

	public void writeData(Data data) {
		for (Data dt : this.data) {
			// Both addresses are already encoded, so they compare directly. Only the first match
			// is updated, and data with no match is not added.
			if (dt.getAddress().equals(data.getAddress()))
			{
				if (isNonNull(data.getValueA())) dt.setValueA(data.getValueA());
				if (isNonNull(data.getValueB())) dt.setValueB(data.getValueB());
				if (isNonNull(data.getValueC())) dt.setValueC(data.getValueC());
				return;
			}
		}
	}
	
	public Data readByAddress(String address) {
		for (Data dt : this.data) {
			// Encodes the plain argument the same way setAddress does. Returns the first match, or
			// null if none.
			if (dt.getAddress().equals(Base64.getEncoder().encodeToString(address.getBytes())))
				return dt;
		}
		return null;
	}
	
	private static boolean isNonNull(Object o) {
		return o != null;
	}
	
	public List<Data> getData() {
		return data;
	}

	public void add(Data data) {
		// Appends with no duplicate check, so two entries can share one address.
		this.data.add(data);
	}
}
