/*
 * Checks the fixed answers of DerbyImpactPlugin's getters, and that getUuid returns a well-formed
 * UUID that differs between calls.
 */
package jp.co.galmetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.UUID;

import org.junit.Test;

public class DerbyImpactPluginTest {

  @Test
  public void unityCallsGetTheirAnswers() {
    DerbyImpactPlugin plugin = new DerbyImpactPlugin();
    assertEquals("Hello World, Static!", DerbyImpactPlugin.getStaticHello());
    assertEquals("Hello DerbyImpact!", plugin.getHello());
    assertEquals(286, plugin.getInt());

    String uuid = plugin.getUuid();
    // Surviving a round trip through UUID.fromString shows the string is in canonical form.
    assertEquals(uuid, UUID.fromString(uuid).toString());
    assertNotEquals(uuid, plugin.getUuid());
  }
}
