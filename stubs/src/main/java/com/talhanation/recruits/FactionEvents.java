// Stand-in for the Recruits mod's FactionEvents: joining and leaving factions, and payment in the
// emeralds a player holds; written from the mod's calls.
package com.talhanation.recruits;

import com.talhanation.recruits.world.RecruitsFaction;
import com.talhanation.recruits.world.RecruitsFactionManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.Team;

public final class FactionEvents {
    public static RecruitsFactionManager recruitsFactionManager;

    private FactionEvents() {
    }

    /** Joins the player to the team, drops the join request, then saves and broadcasts. */
    public static void addPlayerToTeam(ServerPlayer player, ServerLevel level, String teamName, String namePlayerToAdd) {
        Scoreboard scoreboard = level.m_7654_().getScoreboard();
        PlayerTeam team = scoreboard.getPlayerTeam(teamName);
        RecruitsFaction faction = recruitsFactionManager.getFactionByStringID(teamName);
        if (team == null || faction == null) {
            return;
        }
        scoreboard.addPlayerToTeam(namePlayerToAdd, team);
        faction.removeJoinRequest(namePlayerToAdd);
        recruitsFactionManager.save(level);
        recruitsFactionManager.broadcastFactionsToAll(level);
    }

    /** Takes the player off the team and broadcasts. */
    public static void tryToRemoveFromTeam(Team team, ServerPlayer serverPlayer, ServerPlayer potentialRemovePlayer,
                                           ServerLevel level, String nameToRemove, boolean menu) {
        if (team.m_6809_().contains(nameToRemove)) {
            level.m_7654_().getScoreboard().removePlayerFromTeam(nameToRemove);
            recruitsFactionManager.broadcastFactionsToAll(level);
        }
    }

    public static boolean playerHasEnoughEmeralds(ServerPlayer player, int price) {
        return player.emeralds >= price;
    }

    public static void doPayment(Player player, int costs) {
        player.emeralds -= costs;
    }
}
