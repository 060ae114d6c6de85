/*
 * Tests the member list on the ranks screen and the server checks behind each member packet:
 * paging, selection, rank changes, removal and join requests. Tests build the Knights with
 * knights(), raise Bob or Carol through rank() as Alice, then log in as the player acting. Packets
 * sent with send() reach the server even where the screen would disable the button, so each
 * refusal message is checked directly. A player added with "member" but never created with
 * "player" stays offline, which several refusals rely on.
 */
package com.welrelix.ranksandtitles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talhanation.recruits.client.ClientManager;
import com.welrelix.ranksandtitles.faction.FactionRole;
import com.welrelix.ranksandtitles.network.C2SApproveJoinRequestPacket;
import com.welrelix.ranksandtitles.network.C2SDenyJoinRequestPacket;
import com.welrelix.ranksandtitles.network.C2SRemoveMemberPacket;
import com.welrelix.ranksandtitles.network.C2SSetMemberRankPacket;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class MembersTest extends HostTest {
    /**
     * The four refusal texts, each prefixed in the assertions by the player who receives it.
     */
    private static final String NOT_FOUND = "<red>That player is not a member of your faction.</red>\n";
    private static final String LEADER_OR_SELF = "<red>You cannot change the leader or yourself.</red>\n";
    private static final String NO_PERMISSION = "<red>You do not have permission to do that.</red>\n";
    private static final String MUST_BE_ONLINE = "<red>That player must be online.</red>\n";

    @Test
    void membersArePagedByEightSelectedRefreshedAndClosed() throws Exception {
        knights();
        // Alice, Bob, Carol and M1 to M8 make 11 members; at eight a page, page 1 ends at M5 and
        // page 2 holds M6 to M8.
        for (int i = 1; i <= 8; i++) {
            run("member knights M" + i);
        }
        run("login Alice", "key R");
        String first = run("screen");
        assertTrue(first.contains("  Page 1 / 2\n") && first.contains("M5 - Member") && !first.contains("M6 -"), first);
        // On the first page the back button is disabled.
        assertTrue(first.contains("  button: < (disabled)\n  button: >\n"), first);

        String second = run("click >", "screen");
        assertTrue(second.contains("  Page 2 / 2\n") && second.contains("M8 - Member") && !second.contains("Alice -"), second);
        assertTrue(second.contains("  button: <\n  button: > (disabled)\n"), second);

        // Clicking M7 marks it with "> " and shows its details line.
        String selected = run("click M7", "screen");
        assertTrue(selected.contains("  button: > M7 - Member (offline)\n") && selected.contains("  M7 - Member\n"), selected);
        // Refresh reopens the ranks screen.
        assertEquals("[screen] opened Faction Ranks\n", run("click Refresh"));
        assertEquals("[screen] closed\n", run("click Close"));
    }

    @Test
    void theLeaderSetsRanksAndTheListSortsByThem() {
        knights();
        // Carol becomes co-leader and Bob elder, and the list then puts Carol above Bob by rank.
        run("login Alice", "key R", "click Carol", "click Set Co-Leader", "click Bob", "click Set Elder");
        String screen = run("screen");
        assertTrue(screen.contains("  button: Alice - Leader (online)\n  button: Carol - Co-Leader (online)\n  button: Bob - Elder (online)\n"), screen);
    }

    @Test
    void theRankButtonsFollowTheViewersRank() {
        // Erin's pending request makes Accept and Deny appear, so their disabled state for Carol
        // can be checked.
        knights("player Erin", "request knights Erin");
        rank("Bob", FactionRole.CO_LEADER);
        run("login Bob", "key R");
        String member = run("click Carol", "screen");
        // A co-leader may move a plain member to elder or member, or remove them, but may not
        // appoint another co-leader.
        assertTrue(member.contains("  button: Set Co-Leader (disabled)\n  button: Set Elder\n  button: Set Member\n  button: Remove Member\n"), member);
        // For the leader and for Bob himself, every action is disabled.
        for (String name : new String[] {"Alice", "Bob"}) {
            String screen = run("click " + name, "screen");
            assertTrue(screen.contains("  button: Set Co-Leader (disabled)\n  button: Set Elder (disabled)\n"
                    + "  button: Set Member (disabled)\n  button: Remove Member (disabled)\n"), screen);
        }

        run("login Carol", "key R");
        // Carol is a plain member, so every action is disabled, request answers included.
        String plain = run("click Bob", "screen");
        assertTrue(plain.contains("  button: Set Elder (disabled)\n  button: Set Member (disabled)\n  button: Remove Member (disabled)\n"), plain);
        assertTrue(plain.contains("  button: Accept (disabled)\n  button: Deny (disabled)\n"), plain);
    }

    @Test
    void theServerRefusesRankChangesTheRulesForbid() {
        knights("member knights Dave");
        rank("Bob", FactionRole.CO_LEADER);
        rank("Carol", FactionRole.ELDER);
        assertEquals("[chat to Alice] " + NOT_FOUND, send(new C2SSetMemberRankPacket("Zed", FactionRole.ELDER)));
        // " alice " matches Alice after trimming and ignoring case, so the leader-or-self rule
        // refuses it.
        assertEquals("[chat to Alice] " + LEADER_OR_SELF, send(new C2SSetMemberRankPacket(" alice ", FactionRole.ELDER)));
        // Not even the leader may hand out the Leader rank.
        assertEquals("[chat to Alice] " + NO_PERMISSION, send(new C2SSetMemberRankPacket("Dave", FactionRole.LEADER)));

        run("login Bob");
        assertEquals("[chat to Bob] " + LEADER_OR_SELF, send(new C2SSetMemberRankPacket("Bob", FactionRole.ELDER)));
        // A co-leader cannot appoint another co-leader.
        assertEquals("[chat to Bob] " + NO_PERMISSION, send(new C2SSetMemberRankPacket("Dave", FactionRole.CO_LEADER)));
        run("login Carol");
        assertEquals("[chat to Carol] " + NO_PERMISSION, send(new C2SSetMemberRankPacket("Dave", FactionRole.ELDER)));

        run("login Bob");
        // The lowercase name still matches Dave. On success the ranks screen reopens for the
        // sender.
        assertEquals("[screen] opened Faction Ranks\n", send(new C2SSetMemberRankPacket("dave", FactionRole.ELDER)));
        assertTrue(run("screen").contains("  button: Dave - Elder (offline)\n"));
    }

    @Test
    void removingAMemberTakesThemOffTheTeamAndDropsTheirRank() {
        knights("member knights Dave");
        rank("Carol", FactionRole.ELDER);
        run("key R", "click Dave");
        // Dave was only added by name and is offline, so he cannot be removed.
        assertEquals("[chat to Alice] " + MUST_BE_ONLINE, run("click Remove Member"));

        String screen = run("click Carol", "click Remove Member", "screen");
        assertFalse(screen.contains("Carol -"), screen);
        assertTrue(run("tab").contains("[tab] Carol\n"));
        // Carol joins again as a plain member, not as the elder she was before removal.
        assertTrue(run("member knights Carol", "click Refresh", "screen").contains("  button: Carol - Member (online)\n"));
    }

    @Test
    void removalFollowsTheRemoversRank() {
        knights("player Dave", "member knights Dave", "member knights Olaf");
        rank("Bob", FactionRole.CO_LEADER);
        rank("Carol", FactionRole.ELDER);
        // The leader may not remove himself.
        assertEquals("[chat to Alice] " + LEADER_OR_SELF, send(new C2SRemoveMemberPacket("Alice")));
        run("login Dave");
        assertEquals("[chat to Dave] " + NO_PERMISSION, send(new C2SRemoveMemberPacket("Carol")));
        run("login Carol");
        // An elder cannot remove a co-leader, who outranks her.
        assertEquals("[chat to Carol] " + NO_PERMISSION, send(new C2SRemoveMemberPacket("Bob")));
        // Olaf outranks no one here but is offline.
        assertEquals("[chat to Carol] " + MUST_BE_ONLINE, send(new C2SRemoveMemberPacket("Olaf")));
        // The elder may remove the online member Dave; the tab list then shows him without a
        // title.
        send(new C2SRemoveMemberPacket("Dave"));
        assertTrue(run("tab").contains("[tab] Dave\n"));
    }

    @Test
    void acceptingARequestJoinsTheOnlineRequester() {
        // Erin is online and Frank is not, so only Erin can be accepted.
        knights("player Erin", "request knights Erin", "request knights Frank", "login Alice", "key R");
        String screen = run("click Accept", "screen");
        assertTrue(screen.contains("  button: Erin - Member (online)\n"), screen);
        assertTrue(screen.contains("  button: Frank (disabled)\n") && !screen.contains("button: Erin (disabled)"), screen);
        assertTrue(run("tab").contains("[tab] <gold>[Member] </gold>Erin\n"));
        // Frank's request stays, and accepting it is refused because he is offline.
        assertEquals("[chat to Alice] " + MUST_BE_ONLINE, run("click Accept"));
    }

    @Test
    void denyingARequestRemovesSavesAndBroadcastsIt() throws Exception {
        knights("request knights Frank", "login Alice", "key R");
        // Denying Frank's request, the only one, leaves the list empty.
        assertTrue(run("click Deny", "screen").contains("  button: No join requests (disabled)\n"));
        // The refusal must also reach the saved factions file.
        assertFalse(Files.readString(world.resolve("recruits_factions.json")).contains("Frank"));
        // The client's copy of its own faction, updated by the broadcast, also holds no requests.
        assertTrue(ClientManager.ownFaction.getJoinRequests().isEmpty());
    }

    @Test
    void onlyEldersAndAboveAnswerRequests() {
        knights("player Erin", "request knights Erin", "login Carol");
        // A plain member may neither accept nor deny.
        assertEquals("[chat to Carol] " + NO_PERMISSION, send(new C2SApproveJoinRequestPacket("Erin")));
        assertEquals("[chat to Carol] " + NO_PERMISSION, send(new C2SDenyJoinRequestPacket("Erin")));
        rank("Carol", FactionRole.ELDER);
        run("login Carol");
        // Once Carol is an elder, a name with no request gets its own refusal.
        assertEquals("[chat to Carol] <red>No join request from that player.</red>\n", send(new C2SDenyJoinRequestPacket("Zed")));
        // Names in requests match without regard to case.
        send(new C2SApproveJoinRequestPacket("ERIN"));
        assertTrue(run("screen").contains("  button: Erin - Member (online)\n"));
    }
}
