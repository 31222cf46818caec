/*
 * Plain checks, with no world joined, of ColorUtil's hex parsing, formatting and channel maths,
 * and of which ids ItemIcons accepts as icons.
 */
package dev.garberia.zerowaypoints;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** ColorUtil's hex rules and ItemIcons' ids, against the stand-in item registry. */
class HexAndItemRulesTest {

    @Test
    void hexIsAHashAndExactlySixDigits() {
        assertTrue(ColorUtil.isValidHex("#a0B1c2"));
        // Every rejected string, empty and null included, must also make parseHexOrDefault return
        // the fallback, 7.
        for (String bad : new String[] {"#A0B1C", "#A0B1C2F", "A0B1C2", "#G0B1C2", "", null}) {
            assertFalse(ColorUtil.isValidHex(bad), bad);
            assertEquals(7, ColorUtil.parseHexOrDefault(bad, 7));
        }
        assertEquals(0xA0B1C2, ColorUtil.parseHexOrDefault("#a0B1c2", 7));
        // The high byte 0x7F is dropped by toHex and replaced with 0xFF by toArgb.
        assertEquals("#00000F", ColorUtil.toHex(0x7F00000F));
        assertEquals(0xFF00000F, ColorUtil.toArgb(0x7F00000F));
        assertEquals(1f, ColorUtil.r(0xFF8000));
        // 0x80 is 128, so green is 128/255 and not exactly 0.5.
        assertEquals(128 / 255f, ColorUtil.g(0xFF8000));
        assertEquals(0f, ColorUtil.b(0xFF8000));
    }

    @Test
    void onlyKnownItemsOtherThanAirAreIcons() {
        assertEquals("minecraft:chest", ItemIcons.parse("chest").toString());
        assertTrue(ItemIcons.isValid("minecraft:diamond"));
        // Ids are case-sensitive and need a path. Air is a known item, but it gives an empty
        // stack, so it is rejected.
        for (String bad : new String[] {"minecraft:no_such_item", "minecraft:air", "", "  ", "Minecraft:Chest",
                "minecraft:", null}) {
            assertFalse(ItemIcons.isValid(bad), bad);
        }
    }
}
