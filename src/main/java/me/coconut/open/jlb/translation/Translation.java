/*
 * Keeps one static registry of languages and the selected one, shared by all callers.
 */
package me.coconut.open.jlb.translation;

import java.util.ArrayList;
import java.util.List;

public abstract class Translation {
  static List<Language> languages = new ArrayList<Language>();
  static Language currentLanguage;
  
  public static Language getCurrentLanguage()
  {
    return currentLanguage;
  }
  
  public static void removeLanguage(Language language)
  {
    languages.remove(language);
  }
  
  public static void addLanguage(Language language)
  {
    languages.add(language);
  }
  
  public static void setCurrent(String code)
  {
    // Selects the first language whose code matches case-insensitively; if none matches, the
    // current language is left unchanged, null until first set.
    for (Language language : languages) 
      if (language.getCode().equalsIgnoreCase(code)) {
        currentLanguage = language;
        break;
      }
  }
  
  public static List<Language> getLanguages()
  {
    return languages;
  }
}
