// Stand-in for Minecraft 1.20.1's Scoreboard: the teams, each player in at most one.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new LinkedHashMap<>();

    public PlayerTeam getPlayerTeam(String teamName) {
        return this.teams.get(teamName);
    }

    /**
     * Unlike vanilla, a new team here triggers no onTeamAdded hook, so nothing tells clients about
     * it.
     */
    public PlayerTeam addPlayerTeam(String teamName) {
        return this.teams.computeIfAbsent(teamName, PlayerTeam::new);
    }

    public Collection<PlayerTeam> getPlayerTeams() {
        return this.teams.values();
    }

    /** The team holding the player, or null. */
    public PlayerTeam getPlayersTeam(String playerName) {
        return this.teams.values().stream().filter(team -> team.m_6809_().contains(playerName)).findFirst().orElse(null);
    }

    public void addPlayerToTeam(String playerName, PlayerTeam team) {
        removePlayerFromTeam(playerName);
        team.m_6809_().add(playerName);
    }

    public boolean removePlayerFromTeam(String playerName) {
        PlayerTeam team = getPlayersTeam(playerName);
        return team != null && team.m_6809_().remove(playerName);
    }
}
