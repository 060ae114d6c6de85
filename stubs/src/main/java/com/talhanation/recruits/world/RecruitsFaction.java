// Stand-in for the Recruits mod's RecruitsFaction: a faction on a scoreboard team, its leader and its
// join requests; written from the mod's calls.
package com.talhanation.recruits.world;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RecruitsFaction {
    private final String stringID;
    private final String teamDisplayName;
    private final String teamLeaderName;
    private final UUID teamLeaderUUID;
    private final List<String> joinRequests = new ArrayList<>();

    public RecruitsFaction(String stringID, String teamDisplayName, String teamLeaderName, UUID teamLeaderUUID) {
        this.stringID = stringID;
        this.teamDisplayName = teamDisplayName;
        this.teamLeaderName = teamLeaderName;
        this.teamLeaderUUID = teamLeaderUUID;
    }

    public String getStringID() {
        return this.stringID;
    }

    public String getTeamDisplayName() {
        return this.teamDisplayName;
    }

    public String getTeamLeaderName() {
        return this.teamLeaderName;
    }

    public UUID getTeamLeaderUUID() {
        return this.teamLeaderUUID;
    }

    public List<String> getJoinRequests() {
        return this.joinRequests;
    }

    public void addPlayerAsJoinRequest(String playerName) {
        if (!this.joinRequests.contains(playerName)) {
            this.joinRequests.add(playerName);
        }
    }

    public void removeJoinRequest(String playerName) {
        this.joinRequests.remove(playerName);
    }
}
