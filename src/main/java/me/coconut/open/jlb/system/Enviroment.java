package me.coconut.open.jlb.system;

/**
 * Process-wide facts: the running application's name and section, and the system's OS name.
 */
public class Enviroment {
  public static class application
  {
    private static String name;
    private static String section;
    
    // null until a launcher sets it from its "name" option
    public static String getName()
    {
      return name;
    }
    
    public static void setName(String name)
    {
      application.name = name;
    }
    
    // label of the program phase running now, shown in error reports
    public static String getSection()
    {
      return section;
    }
    
    public static void setSection(String section)
    {
      application.section = section;
    }
  }
  
  public static class system
  {
    public static String getOS()
    {
      return System.getProperty("os.name");
    }
  }
}
