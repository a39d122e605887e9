/*
 * Holds a language's code, display name and list of named translation entries, matched by name
 * regardless of case; setKey updates or appends an entry.
 */
package me.coconut.open.jlb.translation;

import java.util.ArrayList;
import java.util.List;

public class Language {
  String code;
  String name;
  List<TranslationCode> keys;
  
  public Language(String code, String name)
  {
    this.keys = new ArrayList<TranslationCode>();
    this.code = code;
    this.name = name;
  }
  
  /**
   * Returns the first entry whose name matches case-insensitively, or null if none does.
   */
  public TranslationCode getKey(String name)
  {
    for (TranslationCode key : this.keys)
	  if (key.getName().equalsIgnoreCase(name))
	    return key;
	return null;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public String getCode()
  {
    return this.code;
  }
  
  public void setKey(TranslationCode k, String object)
  {
    boolean set = false;
    // No break: every entry with a matching name gets the value, so duplicates stay in step.
    for (TranslationCode key : this.keys)
    if (key.getName().equalsIgnoreCase(k.getName()))
    {
      key.setObject(object);
      set = true;
    }

    if (!set)
    {
      this.keys.add(k);
      // The recursive call now finds k itself and stores object in it, ending after one extra
      // pass.
      setKey(k, object);
    }
  }
  
  public void addKey(TranslationCode key)
  {
    this.keys.add(key);
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public List<TranslationCode> getKeys()
  {
    return this.keys;
  }
  
  public void setCode(String code)
  {
    this.code = code;
  }
  
  public Language(String code, String name, List<TranslationCode> keys)
  {
    this.code = code;
    this.name = name;
    this.keys = keys;
  }
  
  public void setKeys(List<TranslationCode> keys)
  {
    this.keys = keys;
  }
}
