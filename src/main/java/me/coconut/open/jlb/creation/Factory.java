/*
 * Static shortcuts that each pass their arguments unchanged to one constructor, so callers can
 * build lists, translation codes, data entries and languages without writing new.
 */
package me.coconut.open.jlb.creation;

import java.util.ArrayList;

import me.coconut.open.jlb.math.data.Data;
import me.coconut.open.jlb.translation.Language;
import me.coconut.open.jlb.translation.TranslationCode;

public class Factory {

	/**
	 * The element type is inferred from the assignment target, so one method yields an empty
	 * ArrayList of any type.
	 */
	public static <T> ArrayList<T> array() {
		return new ArrayList<>();
	}
	
	public static TranslationCode code(String code, String text) {
		return new TranslationCode(code, text);
	}
	
	public static Data data(String name, Object value) {
		return new Data(name, value);
	}
	
	/**
	 * The data overloads take one, two or three values and pass them in the same order to the
	 * matching Data constructor.
	 */
	public static Data data(String name, Object obj1, Object obj2) {
		return new Data(name, obj1, obj2);
	}
	
	public static Data data(String name, Object obj1, Object obj2, Object obj3) {
		return new Data(name, obj1, obj2, obj3);
	}

	public static Language language(String code, String name) {
		return new Language(code, name);
	}
	
}
