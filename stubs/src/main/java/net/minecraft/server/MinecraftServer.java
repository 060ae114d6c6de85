// Stand-in for Minecraft 1.20.1's integrated server: the overworld and the nether, the online players
// and the scoreboard, kept in the world folder (scoreboard.json, data/ and DIM-1/data/).
package net.minecraft.server;

import com.google.gson.reflect.TypeToken;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import standin.Json;

public class MinecraftServer {
    private final Path worldFolder;
    private final PlayerList playerList = new PlayerList();
    private final Scoreboard scoreboard = new Scoreboard();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
        this.levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, worldFolder.resolve("data")));
        // Only the overworld and the nether are loaded here, unlike the game, which also loads the
        // end.
        this.levels.put(Level.f_46429_, new ServerLevel(this, Level.f_46429_, worldFolder.resolve("DIM-1/data")));
        // Only team names and their members are kept, as JSON in the world folder, unlike the
        // game, which saves the whole scoreboard with objectives, scores and team settings as NBT
        // in the overworld's data folder.
        Map<String, List<String>> teams = Json.read(scoreboardFile(), new TypeToken<Map<String, List<String>>>() { }.getType());
        if (teams != null) {
            teams.forEach((team, players) -> this.scoreboard.addPlayerTeam(team).m_6809_().addAll(players));
        }
    }

    public PlayerList m_6846_() {
        return this.playerList;
    }

    public ServerLevel m_129783_() {
        return this.levels.get(Level.f_46428_);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return this.levels.get(dimension);
    }

    public Scoreboard getScoreboard() {
        return this.scoreboard;
    }

    public Path getWorldFolder() {
        return this.worldFolder;
    }

    /** Writes the scoreboard and every level's dirty saved data to the world folder. */
    public void saveAll() {
        Map<String, List<String>> teams = new LinkedHashMap<>();
        for (PlayerTeam team : this.scoreboard.getPlayerTeams()) {
            teams.put(team.m_5758_(), new ArrayList<>(team.m_6809_()));
        }
        Json.write(scoreboardFile(), teams);
        this.levels.values().forEach(level -> level.m_8895_().save());
    }

    private Path scoreboardFile() {
        return this.worldFolder.resolve("scoreboard.json");
    }
}
