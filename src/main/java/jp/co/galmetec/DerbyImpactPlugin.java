/*
 * Supplies fixed greeting strings, a fixed integer, and a random UUID string.
 */
package jp.co.galmetec;

import java.util.UUID;

public class DerbyImpactPlugin {

  // static
  static public String getStaticHello(){
    return "Hello World, Static!";
  }

  public String getHello(){
    return "Hello DerbyImpact!";
  }

  public int getInt(){
    return 286;
  }

  /**
   * Each call returns a new random version-4 UUID in its standard text form.
   */
  public String getUuid(){
    return UUID.randomUUID().toString();
  }

}
