/*
 * Checks that calculate refuses, with the matching translated message, each input that cannot give
 * a stronghold.
 */
package ru.alnelix.strongholdcompass.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import net.minecraft.network.chat.Component;

class LocatorStateTest {
    @Test
    void calculateRefusesWhatCannotGiveAStronghold() {
        LocatorState locator = new LocatorState();
        assertFails(locator, "message.strongholdcompass.need_two_points");
        locator.recordFirst(0, 0, 0);
        assertFails(locator, "message.strongholdcompass.need_two_points");
        // Both points face yaw 0, so the rays never cross.
        locator.recordSecond(10, 0, 0);
        assertFails(locator, "message.strongholdcompass.parallel_directions");
        // Three degrees apart; the refusal carries that angle as 3.0.
        locator.recordSecond(100, 0, 3);
        assertFails(locator, "message.strongholdcompass.angle_too_small", "3.0");
        // Rays from (0,0) at -45 and (100,0) at -135 meet at X=50, Z=50, behind the second point.
        locator.recordFirst(0, 0, -45);
        locator.recordSecond(100, 0, -135);
        assertFails(locator, "message.strongholdcompass.intersection_behind");
        // From (50,100) at yaw 0 and (100,0) at 45 the rays meet at X=50, Z=50, behind the first
        // point.
        locator.recordFirst(50, 100, 0);
        locator.recordSecond(100, 0, 45);
        assertFails(locator, "message.strongholdcompass.intersection_behind");
    }

    /**
     * Compares resolved strings, so key and arguments must both match, and checks no stronghold
     * was kept.
     */
    private static void assertFails(LocatorState locator, String key, Object... arguments) {
        LocatorState.ActionResult result = locator.calculate();
        assertFalse(result.success());
        assertEquals(Component.translatable(key, arguments).getString(), result.message().getString());
        assertNull(locator.latestStronghold());
    }
}
