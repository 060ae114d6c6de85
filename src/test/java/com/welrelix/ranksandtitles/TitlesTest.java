package com.welrelix.ranksandtitles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welrelix.ranksandtitles.data.FactionRoleSavedData;
import com.welrelix.ranksandtitles.faction.FactionRole;
import com.welrelix.ranksandtitles.network.C2SUpdateRoleTitlesPacket;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import org.junit.jupiter.api.Test;

class TitlesTest extends HostTest {

    @Test
    void theLeaderRenamesARoleOnTheTitlesScreen() {
        knights();
        rank("Bob", FactionRole.CO_LEADER);
        run("key R");
        String titles = run("click Edit Titles", "screen");
        assertTrue(titles.contains("  box 1: Leader\n  box 2: Co-Leader\n  box 3: Elder\n  box 4: Member\n  button: Save\n"), titles);
        String screen = run("type 2 Captain", "click Save", "screen");
        assertTrue(screen.contains("  Co-Leader: Captain\n") && screen.contains("  button: Bob - Captain (online)\n"), screen);
        assertEquals("[screen] opened Role Titles\n[screen] opened Faction Ranks\n", run("click Edit Titles", "close"));
    }

    @Test
    void titlesAreCutStrippedAndBlankOrDefaultGoBack() {
        knights("login Alice");
        send(new C2SUpdateRoleTitlesPacket("  Lord Protector Of The Realm  ", "Cap\u0007tain\n", "Sage", "Sage"));
        String screen = run("screen");
        assertTrue(screen.contains("  Leader: Lord Protector Of The Re\n  Co-Leader: Captain\n  Elder: Sage\n  Member: Sage\n"), screen);
        send(new C2SUpdateRoleTitlesPacket("   ", "Co-Leader", "Elder", "\u0001"));
        screen = run("screen");
        assertTrue(screen.contains("  Leader: Leader\n  Co-Leader: Co-Leader\n  Elder: Elder\n  Member: Member\n"), screen);
    }

    @Test
    void eldersAndMembersCannotEditTitles() {
        knights();
        rank("Carol", FactionRole.ELDER);
        String titles = run("login Carol", "key R", "click Edit Titles", "screen");
        assertTrue(titles.contains("  box 1: Leader (locked)\n") && titles.contains("  button: Save (disabled)\n"), titles);
        assertEquals("[chat to Carol] <red>You do not have permission to do that.</red>\n",
                send(new C2SUpdateRoleTitlesPacket("King", "Captain", "Sage", "Pawn")));
    }

    @Test
    void ranksAndTitlesComeBackWhenTheWorldIsLoadedAgain() {
        knights();
        rank("Bob", FactionRole.CO_LEADER);
        send(new C2SUpdateRoleTitlesPacket("King", "Captain", "Elder", "Member"));
        restart();
        String screen = run("player Bob", "login Bob", "key R", "screen");
        assertTrue(screen.contains("  Faction: Knights of Dawn\n") && screen.contains("  Your role: Captain\n"), screen);
        assertTrue(screen.contains("  button: Alice - King (offline)\n  button: Bob - Captain (online)\n  button: Carol - Member (offline)\n"), screen);
    }

    @Test
    void theTabListShowsTheGoldTitleBeforeFactionPlayers() {
        knights("player Zoe");
        rank("Bob", FactionRole.CO_LEADER);
        send(new C2SUpdateRoleTitlesPacket("Leader", "Captain", "Elder", "Member"));
        assertEquals("[tab] <gold>[Leader] </gold>Alice\n[tab] <gold>[Captain] </gold>Bob\n"
                + "[tab] <gold>[Member] </gold>Carol\n[tab] Zoe\n", run("tab"));
    }

    @Test
    void savedDataKeepsOnlyRanksAndTitlesThatDifferFromTheDefaults() {
        FactionRoleSavedData data = new FactionRoleSavedData();
        data.setRole("knights", "Bob", FactionRole.CO_LEADER);
        data.setRole("knights", "Carol", FactionRole.MEMBER);
        data.setRoleTitle("knights", FactionRole.ELDER, "Sage");
        data.setRoleTitle("knights", FactionRole.MEMBER, "Member");
        data.setRoleTitle("knights", FactionRole.LEADER, " ");
        CompoundTag saved = data.m_7176_(new CompoundTag());
        CompoundTag faction = saved.m_128437_("Factions", 10).m_128728_(0);
        assertEquals(1, faction.m_128437_("Members", 10).size());
        assertEquals(1, faction.m_128437_("Titles", 10).size());

        FactionRoleSavedData loaded = FactionRoleSavedData.load(saved);
        assertEquals(FactionRole.CO_LEADER, loaded.getRole("knights", " BOB "));
        assertEquals("Sage", loaded.getRoleTitle("knights", FactionRole.ELDER));
        assertEquals("Leader", loaded.getRoleTitle("knights", FactionRole.LEADER));
    }

    @Test
    void loadingSkipsUnknownRolesBlankNamesAndDefaultTitles() {
        CompoundTag member = new CompoundTag();
        member.m_128359_("Name", "Dave");
        member.m_128359_("Role", "GENERAL");
        CompoundTag blank = new CompoundTag();
        blank.m_128359_("Role", "ELDER");
        CompoundTag title = new CompoundTag();
        title.m_128359_("Role", "ELDER");
        title.m_128359_("Title", "Elder");
        CompoundTag faction = new CompoundTag();
        faction.m_128359_("FactionId", "knights");
        faction.m_128365_("Members", list(member, blank));
        faction.m_128365_("Titles", list(title));
        CompoundTag root = new CompoundTag();
        root.m_128365_("Factions", list(faction));

        FactionRoleSavedData loaded = FactionRoleSavedData.load(root);
        assertEquals(FactionRole.MEMBER, loaded.getRole("knights", "Dave"));
        assertEquals(0, loaded.m_7176_(new CompoundTag()).m_128437_("Factions", 10).size());
    }

    private static ListTag list(CompoundTag... tags) {
        ListTag list = new ListTag();
        list.addAll(java.util.List.of(tags));
        return list;
    }
}
