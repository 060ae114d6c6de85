/*
 * Tests what loading the mod prints and what key R shows. The packet ids are checked in
 * registration order, so any reordering fails here. The screen checks cover the leader's view of a
 * two-member faction, and the red message a player outside any faction gets.
 */
package com.welrelix.ranksandtitles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class LoadAndRanksScreenTest extends HostTest {

    @Test
    void loadingRegistersTheTenPacketsAndTheKey() {
        // Each packet's array index is the message id it must be registered under.
        String[] packets = {"C2SOpenRanksScreenPacket", "C2SOpenDiplomacyScreenPacket", "C2SClaimLandPacket",
            "C2SSetMemberRankPacket", "C2SApproveJoinRequestPacket", "C2SDenyJoinRequestPacket", "C2SRemoveMemberPacket",
            "C2SUpdateRoleTitlesPacket", "S2COpenDiplomacyScreenPacket", "S2COpenRanksScreenPacket"};
        String out = printed();
        assertTrue(out.contains("[host] mods: ranksandtitles\n"), out);
        for (int id = 0; id < packets.length; id++) {
            assertTrue(out.contains("channel ranksandtitles:network message " + id + ": " + packets[id] + "\n"), out);
        }
        // Ids stop at 9, so no eleventh message exists.
        assertFalse(out.contains("message 10:"), out);
        // The open-screen key is bound to R and carries its readable label.
        assertTrue(out.contains("[host] key " + (char) GLFW.GLFW_KEY_R + ": key.ranksandtitles.open_screen (Open faction ranks)"), out);
    }

    @Test
    void keyROpensTheRanksScreenOfTheFaction() {
        // Carol is created but never added, so only Alice and Bob appear as members.
        run("player Alice", "player Bob", "player Carol", "faction knights Alice Knights of Dawn", "member knights Bob", "login Alice");
        assertEquals("[screen] opened Faction Ranks\n", run("key R"));
        String screen = run("screen");
        assertTrue(screen.contains("  Faction: Knights of Dawn\n"), screen);
        assertTrue(screen.contains("  Your role: Leader\n"), screen);
        assertTrue(screen.contains("  button: Alice - Leader (online)\n  button: Bob - Member (online)\n"), screen);
        assertTrue(screen.contains("  Page 1 / 1\n"), screen);
        // With no custom titles, each title equals its role name.
        assertTrue(screen.contains("  Leader: Leader\n  Co-Leader: Co-Leader\n  Elder: Elder\n  Member: Member\n"), screen);
        assertTrue(screen.contains("  button: No join requests (disabled)\n"), screen);
        assertTrue(screen.contains("  button: Set Co-Leader (disabled)\n"), screen);
        assertTrue(screen.contains("  button: Claim Map\n  button: Open diplomacy\n"), screen);
        // No untranslated screen key may reach the display.
        assertFalse(screen.contains("screen.ranksandtitles"), screen);
    }

    @Test
    void aPlayerInNoFactionGetsTheRedMessageAndNoScreen() {
        run("player Carol", "login Carol");
        assertEquals("[chat to Carol] <red>You are not in a faction.</red>\n", run("key R"));
        // The refusal opens no screen at all.
        assertTrue(run("screen").contains("no screen is open"));
    }
}
