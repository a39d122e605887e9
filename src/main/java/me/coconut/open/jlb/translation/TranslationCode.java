/*
 * A mutable pair of an entry name and its translated text.
 */
package me.coconut.open.jlb.translation;

public class TranslationCode {
  String name;
  String object;
  
  public TranslationCode(String name, String object)
  {
    this.object = object;
    this.name = name;
  }
  
  /**
   * Leaves object null until setObject is called, as Language.setKey does.
   */
  public TranslationCode(String name)
  {
    this.name = name;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public String getObject()
  {
    return this.object;
  }
  
  public void setObject(String object)
  {
    this.object = object;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
}
