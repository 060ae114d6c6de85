// Stand-in for the Recruits mod's ClientManager: what the server handed the game client; written
// from the mod's calls.
package com.talhanation.recruits.client;

import com.talhanation.recruits.world.RecruitsClaim;
import com.talhanation.recruits.world.RecruitsFaction;

import java.util.ArrayList;
import java.util.List;

public final class ClientManager {
    /** The faction of the player the client plays as, or null. */
    public static RecruitsFaction ownFaction;
    public static List<RecruitsFaction> factions = new ArrayList<>();
    public static List<RecruitsClaim> recruitsClaims = new ArrayList<>();

    private ClientManager() {
    }
}
