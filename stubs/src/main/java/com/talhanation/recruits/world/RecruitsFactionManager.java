// Stand-in for the Recruits mod's RecruitsFactionManager: the factions by id, kept in the world
// folder as recruits_factions.json and handed to the game client; written from the mod's calls.
package com.talhanation.recruits.world;

import com.google.gson.reflect.TypeToken;
import com.talhanation.recruits.client.ClientManager;

import java.lang.reflect.Type;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.scores.PlayerTeam;
import standin.Json;

public class RecruitsFactionManager {
    private static final Type LIST = new TypeToken<List<RecruitsFaction>>() { }.getType();

    private final Map<String, RecruitsFaction> factions = new LinkedHashMap<>();

    public RecruitsFaction getFactionByStringID(String stringID) {
        return this.factions.get(stringID);
    }

    public List<RecruitsFaction> getFactions() {
        return new ArrayList<>(this.factions.values());
    }

    public void addFaction(RecruitsFaction faction) {
        this.factions.put(faction.getStringID(), faction);
    }

    public void load(ServerLevel level) {
        List<RecruitsFaction> saved = Json.read(file(level), LIST);
        if (saved != null) {
            saved.forEach(this::addFaction);
        }
    }

    public void save(ServerLevel level) {
        Json.write(file(level), getFactions());
    }

    /** The game client gets a copy of every faction, and its own player's faction. */
    public void broadcastFactionsToAll(ServerLevel level) {
        List<RecruitsFaction> copies = Json.copy(getFactions(), LIST);
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        PlayerTeam team = player == null ? null : level.m_7654_().getScoreboard().getPlayersTeam(player.getScoreboardName());
        ClientManager.factions = copies;
        ClientManager.ownFaction = team == null ? null : copies.stream()
                .filter(faction -> faction.getStringID().equals(team.m_5758_())).findFirst().orElse(null);
    }

    private static Path file(ServerLevel level) {
        return level.m_7654_().getWorldFolder().resolve("recruits_factions.json");
    }
}
