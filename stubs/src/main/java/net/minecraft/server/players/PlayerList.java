// Stand-in for Minecraft 1.20.1's PlayerList: the online players.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final Map<String, ServerPlayer> players = new LinkedHashMap<>();

    /** The online player of that name, ignoring case, or null. */
    public ServerPlayer m_11255_(String name) {
        return name == null ? null : this.players.get(name.toLowerCase(Locale.ROOT));
    }

    public List<ServerPlayer> getPlayers() {
        return new ArrayList<>(this.players.values());
    }

    public void add(ServerPlayer player) {
        this.players.put(player.getScoreboardName().toLowerCase(Locale.ROOT), player);
    }

    public ServerPlayer remove(String name) {
        return this.players.remove(name.toLowerCase(Locale.ROOT));
    }
}
