/*
 * Tests land claiming by a faction co-leader, both through the ranks and claim map screens and
 * through C2SClaimLandPacket sent directly. The checks cover the price in emeralds, each rule that
 * refuses a claim, and how a claim's centre is chosen. Each test starts from coLeaderBob, where
 * the Knights hold chunk 0 0 and Bob holds 100 emeralds, so every price shows up as a drop in his
 * count. A refused claim must leave both the claims listing and his emeralds unchanged.
 */
package com.welrelix.ranksandtitles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welrelix.ranksandtitles.faction.FactionRole;
import com.welrelix.ranksandtitles.network.C2SClaimLandPacket;

import net.minecraft.world.level.ChunkPos;
import org.junit.jupiter.api.Test;

class ClaimTest extends HostTest {
    /**
     * Every refused claim gets this same message, whichever rule refused it, so the assertions
     * name the rule in their own message text.
     */
    private static final String INVALID = "[chat to Bob] <red>That land cannot be claimed.</red>\n";
    /**
     * The claims listing while the Knights hold only their starting chunk.
     */
    private static final String HOME = "[claim] Knights of Dawn (knights) centre 0 0: 0 0\n";

    /** Bob is a co-leader of the Knights, who claim chunk 0 0; he holds 100 emeralds. */
    private void coLeaderBob(String... commands) {
        knights();
        rank("Bob", FactionRole.CO_LEADER);
        // Bob logs in last because rank() switches the session to Alice, and the packets and key
        // presses that follow must come from Bob.
        run("claim knights 0 0", "emeralds Bob 100", "login Bob");
        run(commands);
    }

    /**
     * Sending the packet directly skips the screen's disabled buttons, so the server's own checks
     * are the ones under test.
     */
    private String claim(int x, int z, boolean area) {
        return send(new C2SClaimLandPacket(new ChunkPos(x, z), area));
    }

    /**
     * Adding 0 emeralds only prints Bob's current count.
     */
    private String emeralds() {
        return run("emeralds Bob 0");
    }

    @Test
    void aCoLeaderClaimsLandFromTheClaimMap() {
        coLeaderBob("key R", "click Claim Map");
        // Chunk 2 0 does not touch the own claim at 0 0, so the map disables its button.
        assertTrue(run("select 2 0", "screen").contains("  button: Claim chunk (disabled)\n"));
        run("select 1 0", "click Claim chunk");
        assertEquals("[claim] Knights of Dawn (knights) centre 0 0: 0 0, 1 0\n", run("claims"));
        // A single chunk costs 5: 100 - 5 = 95.
        assertEquals("[server] Bob has 95 emeralds\n", emeralds());

        // An area claim around 4 4 lists chunks from 2 2 to 6 6, and costs 20 emeralds (95 to 75).
        String claims = run("select 4 4", "click Claim area", "claims");
        assertTrue(claims.contains("[claim] Knights of Dawn (knights) centre 4 4: 2 2, 2 3, 2 4, 2 5, 2 6, 3 2,"), claims);
        assertTrue(claims.endsWith(", 6 6\n"), claims);
        assertEquals("[server] Bob has 75 emeralds\n", emeralds());
    }

    @Test
    void refusedClaimsCostNothing() {
        coLeaderBob("player Olaf", "faction vikings Olaf Northmen", "claim vikings -4 0", "login Bob");
        assertEquals(INVALID, claim(0, 0, false), "a claimed chunk");
        assertEquals(INVALID, claim(2, 2, false), "no own claim beside it");
        assertEquals(INVALID, claim(-1, 0, false), "within 3 chunks of another faction's claim");
        assertEquals(INVALID, claim(-2, 4, true), "an area reaching within 3 chunks of another faction's claim");
        // Bob stands at chunk 0 0, so an area around chunk 5 0 is out of reach.
        assertEquals(INVALID, claim(5, 0, true), "more than 4 chunks from the player");
        run("tp Bob 0 0 nether");
        assertEquals(INVALID, claim(1, 0, false), "outside the overworld");
        // Bob returns to the overworld, and the cap of 1 is already reached by the claim at 0 0.
        run("tp Bob 0 0", "config MaxClaimChunks 1");
        assertEquals(INVALID, claim(1, 0, false), "past MaxClaimChunks");
        assertEquals("[server] Bob has 100 emeralds\n", emeralds());
        assertEquals(HOME + "[claim] Northmen (vikings) centre -4 0: -4 0\n", run("claims"));
    }

    @Test
    void withoutTheEmeraldsNothingIsClaimed() {
        coLeaderBob("emeralds Bob -96");
        assertEquals("[chat to Bob] <red>You do not have enough emeralds to pay for this claim.</red>\n", claim(1, 0, false));
        assertEquals(HOME, run("claims"));
        assertEquals("[server] Bob has 4 emeralds\n", emeralds());
    }

    @Test
    void areaPricesCascadeWithTheFactionsClaimsOnlyWhenConfigured() {
        // With a second claim the area price rises to 30 (100 to 70); without cascading it falls
        // to 10 (70 to 60).
        coLeaderBob("claim knights 10 10");
        claim(-2, 4, true);
        assertEquals("[server] Bob has 70 emeralds\n", emeralds());
        run("config CascadeThePriceOfClaims false");
        claim(3, 4, true);
        assertEquals("[server] Bob has 60 emeralds\n", emeralds());
    }

    @Test
    void anExtendedClaimIsCentredOnItsBoundingBox() {
        coLeaderBob();
        // The chunks span x 0 to 2 and z 0 to 1, so the centre is (0 + 2) / 2 = 1 and (0 + 1) / 2
        // = 0 with integer division.
        claim(1, 0, false);
        claim(2, 0, false);
        claim(2, 1, false);
        assertEquals("[claim] Knights of Dawn (knights) centre 1 0: 0 0, 1 0, 2 0, 2 1\n", run("claims"));
    }

    @Test
    void eldersCannotClaim() {
        coLeaderBob();
        rank("Carol", FactionRole.ELDER);
        run("login Carol", "emeralds Carol 100");
        assertTrue(run("key R", "screen").contains("  button: Claim Map (disabled)\n"));
        // The server refuses the elder as well, not only the disabled button.
        assertEquals("[chat to Carol] <red>That land cannot be claimed.</red>\n", send(new C2SClaimLandPacket(new ChunkPos(1, 0), false)));
        assertEquals(HOME, run("claims"));
    }
}
