// Stand-in for Minecraft 1.20.1's PlayerTeam: a scoreboard team holding player names in joining order.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class PlayerTeam extends Team {
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();

    public PlayerTeam(String name) {
        this.name = name;
    }

    @Override
    public String m_5758_() {
        return this.name;
    }

    @Override
    public Collection<String> m_6809_() {
        return this.players;
    }
}
