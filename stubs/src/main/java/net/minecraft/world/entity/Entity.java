// Stand-in for Minecraft 1.20.1's Entity: a UUID, a level and the chunk it stands in.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Team;

public abstract class Entity {
    private final UUID uuid;
    protected Level level;
    private ChunkPos chunkPos = new ChunkPos(0, 0);

    protected Entity(UUID uuid, Level level) {
        this.uuid = uuid;
        this.level = level;
    }

    public abstract String getScoreboardName();

    public UUID m_20148_() {
        return this.uuid;
    }

    public MinecraftServer m_20194_() {
        return this.level instanceof ServerLevel serverLevel ? serverLevel.m_7654_() : null;
    }

    /** The scoreboard team holding this entity, or null. */
    public Team m_5647_() {
        // Off a server level this gives null, unlike the game, which asks the level's own
        // scoreboard, which a client level also has.
        MinecraftServer server = m_20194_();
        return server == null ? null : server.getScoreboard().getPlayersTeam(getScoreboardName());
    }

    public Component m_5446_() {
        return Component.m_237113_(getScoreboardName());
    }

    public ChunkPos m_146902_() {
        return this.chunkPos;
    }

    public void moveTo(Level level, ChunkPos chunkPos) {
        this.level = level;
        this.chunkPos = chunkPos;
    }
}
