// Stand-in for the Recruits mod's RecruitsClaim: chunks a faction holds, with the members the mod
// copies; written from the mod's calls.
package com.talhanation.recruits.world;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.world.level.ChunkPos;

public class RecruitsClaim {
    private static final int MAX_HEALTH = 100;

    private final UUID uuid;
    private final String name;
    private final RecruitsFaction ownerFaction;
    private final List<ChunkPos> claimedChunks = new ArrayList<>();
    private RecruitsPlayerInfo playerInfo;
    private ChunkPos center;
    private int health;
    private float siegeSpeedPercent;
    private boolean blockInteractionAllowed;
    private boolean blockPlacementAllowed;
    private boolean blockBreakingAllowed;
    public boolean isAdmin;
    public boolean isUnderSiege;
    public boolean isRemoved;
    public final List<RecruitsFaction> defendingParties = new ArrayList<>();
    public final List<RecruitsFaction> attackingParties = new ArrayList<>();

    private RecruitsClaim(UUID uuid, String name, RecruitsFaction ownerFaction) {
        this.uuid = uuid;
        this.name = name;
        this.ownerFaction = ownerFaction;
    }

    public static RecruitsClaim fromNetwork(UUID uuid, String name, RecruitsFaction ownerFaction) {
        return new RecruitsClaim(uuid, name, ownerFaction);
    }

    public UUID getUUID() {
        return this.uuid;
    }

    public String getName() {
        return this.name;
    }

    public RecruitsFaction getOwnerFaction() {
        return this.ownerFaction;
    }

    public String getOwnerFactionStringID() {
        return this.ownerFaction == null ? null : this.ownerFaction.getStringID();
    }

    public List<ChunkPos> getClaimedChunks() {
        return this.claimedChunks;
    }

    public void addChunk(ChunkPos chunk) {
        if (!this.claimedChunks.contains(chunk)) {
            this.claimedChunks.add(chunk);
        }
    }

    public RecruitsPlayerInfo getPlayerInfo() {
        return this.playerInfo;
    }

    public void setPlayer(RecruitsPlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
    }

    public ChunkPos getCenter() {
        return this.center;
    }

    public void setCenter(ChunkPos center) {
        this.center = center;
    }

    public int getHealth() {
        return this.health;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public void resetHealth() {
        this.health = MAX_HEALTH;
    }

    public float getSiegeSpeedPercent() {
        return this.siegeSpeedPercent;
    }

    public void setSiegeSpeedPercent(float siegeSpeedPercent) {
        this.siegeSpeedPercent = siegeSpeedPercent;
    }

    public boolean isBlockInteractionAllowed() {
        return this.blockInteractionAllowed;
    }

    public void setBlockInteractionAllowed(boolean allowed) {
        this.blockInteractionAllowed = allowed;
    }

    public boolean isBlockPlacementAllowed() {
        return this.blockPlacementAllowed;
    }

    public void setBlockPlacementAllowed(boolean allowed) {
        this.blockPlacementAllowed = allowed;
    }

    public boolean isBlockBreakingAllowed() {
        return this.blockBreakingAllowed;
    }

    public void setBlockBreakingAllowed(boolean allowed) {
        this.blockBreakingAllowed = allowed;
    }

    public void setAdminClaim(boolean admin) {
        this.isAdmin = admin;
    }

    @Override
    public String toString() {
        return this.name + " (" + getOwnerFactionStringID() + ") centre " + this.center + ": "
                + this.claimedChunks.stream().map(ChunkPos::toString).collect(Collectors.joining(", "));
    }
}
