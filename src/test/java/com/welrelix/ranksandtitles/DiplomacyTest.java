/*
 * Tests who may edit diplomacy from the faction screens. The server's canEdit answer shows on the
 * list as "Can edit", and the edit screen enables or disables its Ally, Neutral and Enemy buttons
 * to match. A co-leader may edit as the leader does and an elder may only view. The tests reach
 * the list both from key R and from the inspection screen.
 */
package com.welrelix.ranksandtitles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talhanation.recruits.client.ClientManager;
import com.talhanation.recruits.client.gui.diplomacy.DiplomacyEditScreen;
import com.welrelix.ranksandtitles.faction.FactionRole;

import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;

class DiplomacyTest extends HostTest {
    /**
     * The relation buttons as they appear when the viewer may edit.
     */
    private static final String ENABLED = "  button: Ally\n  button: Neutral\n  button: Enemy\n";
    private static final String DISABLED = "  button: Ally (disabled)\n  button: Neutral (disabled)\n  button: Enemy (disabled)\n";

    /** The Knights with Bob a co-leader and Carol an elder, and the Northmen led by Olaf. */
    private void factions(String... commands) {
        // The Northmen give the diplomacy list a faction other than the viewer's own.
        knights("player Olaf", "faction vikings Olaf Northmen");
        rank("Bob", FactionRole.CO_LEADER);
        rank("Carol", FactionRole.ELDER);
        run(commands);
    }

    @Test
    void theInspectionScreenOpensTheRanksScreen() {
        factions("login Alice", "inspect");
        assertTrue(run("screen").contains("  button: Back\n  button: Open ranks\n  button: Open diplomacy\n"));
        assertEquals("[screen] opened Faction Ranks\n", run("click Open ranks"));
    }

    @Test
    void aCoLeaderGetsTheLeadersDiplomacyButtons() {
        factions("login Bob", "key R");
        String list = run("click Open diplomacy", "screen");
        assertTrue(list.contains("  Can edit: yes\n  button: Northmen\n  button: Back\n"), list);
        assertTrue(run("click Northmen", "screen").contains(ENABLED));
        // The inspection screen route must give the same editing rights as the key R route.
        assertTrue(run("inspect", "click Open diplomacy", "click Northmen", "screen").contains(ENABLED));
    }

    @Test
    void anotherScreenClearsTheOverride() {
        factions("login Bob", "inspect", "click Open diplomacy");
        // Leaving the list through Back opens the plain faction screen.
        assertEquals("[screen] opened Faction\n", run("click Back"));
        // An edit screen opened directly, without the list in front of it, must show the buttons
        // disabled even for a co-leader.
        Minecraft.m_91087_().m_91152_(new DiplomacyEditScreen(null, ClientManager.factions.get(1)));
        assertTrue(run("screen").contains(DISABLED));
    }

    @Test
    void anElderMayOnlyViewDiplomacy() {
        factions("login Carol", "key R");
        // The elder's ranks screen disables the diplomacy button, but the inspection screen still
        // opens the list for viewing.
        assertTrue(run("screen").contains("  button: Open diplomacy (disabled)\n"));
        assertTrue(run("inspect", "click Open diplomacy", "screen").contains("  Can edit: no\n"));
        assertTrue(run("click Northmen", "screen").contains(DISABLED));
    }
}
