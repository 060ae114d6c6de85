/*
 * Claims land for a player's faction through the recruits claim manager. claimLand sends the
 * request to either a single-chunk path or a 5x5 area path. Each path runs the same guards on
 * arguments, role, dimension, distance and the manager, then checks placement, then takes payment,
 * and writes to the manager only after all of these pass. A single chunk can only grow an adjacent
 * claim of the same faction, while an area always becomes a new claim. Because payment comes after
 * every check that can fail, a refused claim charges nothing.
 */
package com.welrelix.ranksandtitles.service;

import com.welrelix.ranksandtitles.faction.FactionRole;
import com.talhanation.recruits.ClaimEvents;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.config.RecruitsServerConfig;
import com.talhanation.recruits.world.RecruitsClaim;
import com.talhanation.recruits.world.RecruitsClaimManager;
import com.talhanation.recruits.world.RecruitsFaction;
import com.talhanation.recruits.world.RecruitsPlayerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;

final class FactionClaimService {
    /**
     * Measured separately on each axis, so the reach is a square. A player in chunk (10,10) may
     * target (14,6) but not (15,10).
     */
    private static final int MAX_PLAYER_CLAIM_DISTANCE_CHUNKS = 4;
    /**
     * A radius of 2 gives a 5x5 area of 25 chunks, which matches the initial capacity in
     * buildClaimArea.
     */
    private static final int CLAIM_AREA_RADIUS = 2;
    /**
     * Measured per axis against every chunk claimed by another faction, so each foreign chunk is
     * surrounded by a 7x7 no-claim square.
     */
    private static final int BUFFER_ZONE_RADIUS = 3;
    private static final int MAX_CLAIM_NAME_LENGTH = 32;

    /**
     * NO_PAYMENT is kept apart from INVALID so that claimLand can send the payment failure message
     * instead of the generic one.
     */
    private enum ClaimResult {
        SUCCESS,
        INVALID,
        NO_PAYMENT
    }

    private FactionClaimService() {
    }

    /**
     * Returns true only on SUCCESS. The failure messages are sent here, so the inner methods
     * return a result and never message the player themselves.
     */
    static boolean claimLand(
        ServerPlayer actor,
        FactionRole actorRole,
        RecruitsFaction faction,
        ChunkPos chunkPos,
        boolean claimArea
    ) {
        ClaimResult result = claimArea
            ? claimArea(actor, actorRole, faction, chunkPos)
            : claimChunk(actor, actorRole, faction, chunkPos);

        if (result == ClaimResult.INVALID) {
            FactionRoleService.failInvalidClaim(actor);
        } else if (result == ClaimResult.NO_PAYMENT) {
            FactionRoleService.failPayment(actor);
        }

        return result == ClaimResult.SUCCESS;
    }

    /**
     * Every guard returns INVALID instead of throwing. claimArea repeats the same guards in the
     * same order.
     */
    private static ClaimResult claimChunk(ServerPlayer actor, FactionRole actorRole, RecruitsFaction faction, ChunkPos chunkPos) {
        if (actor == null || faction == null || chunkPos == null) {
            return ClaimResult.INVALID;
        }
        if (!FactionRoleService.canClaim(actorRole)) {
            return ClaimResult.INVALID;
        }
        // Claims are accepted only when the actor's level key is ServerLevel.f_46428_.
        if (actor.m_284548_().m_46472_() != ServerLevel.f_46428_) {
            return ClaimResult.INVALID;
        }
        if (!isNearPlayer(actor, chunkPos, MAX_PLAYER_CLAIM_DISTANCE_CHUNKS)) {
            return ClaimResult.INVALID;
        }

        // This is read from a static field and may be null, and a null manager is treated as an
        // invalid claim.
        RecruitsClaimManager claimManager = ClaimEvents.recruitsClaimManager;
        if (claimManager == null) {
            return ClaimResult.INVALID;
        }

        return claimChunk(actor, faction, chunkPos, claimManager);
    }

    private static ClaimResult claimArea(ServerPlayer actor, FactionRole actorRole, RecruitsFaction faction, ChunkPos chunkPos) {
        if (actor == null || faction == null || chunkPos == null) {
            return ClaimResult.INVALID;
        }
        if (!FactionRoleService.canClaim(actorRole)) {
            return ClaimResult.INVALID;
        }
        if (actor.m_284548_().m_46472_() != ServerLevel.f_46428_) {
            return ClaimResult.INVALID;
        }
        if (!isNearPlayer(actor, chunkPos, MAX_PLAYER_CLAIM_DISTANCE_CHUNKS)) {
            return ClaimResult.INVALID;
        }

        RecruitsClaimManager claimManager = ClaimEvents.recruitsClaimManager;
        if (claimManager == null) {
            return ClaimResult.INVALID;
        }

        return claimArea(actor, faction, chunkPos, claimManager);
    }

    private static ClaimResult claimChunk(
        ServerPlayer actor,
        RecruitsFaction faction,
        ChunkPos chunkPos,
        RecruitsClaimManager claimManager
    ) {
        // The target must be unclaimed by anyone, including the actor's own faction.
        if (claimManager.getClaim(chunkPos) != null) {
            return ClaimResult.INVALID;
        }

        // Only the four edge-sharing neighbours count, checked in the order +x, -x, +z, -z, and
        // the first same-faction claim found is the one extended. A claim already holding
        // getMaxClaimChunks() chunks cannot grow.
        RecruitsClaim neighborClaim = findNeighborFactionClaim(claimManager, chunkPos, faction);
        if (neighborClaim == null || neighborClaim.getClaimedChunks() == null || neighborClaim.getClaimedChunks().size() >= getMaxClaimChunks()) {
            return ClaimResult.INVALID;
        }
        if (isInBufferZone(claimManager, chunkPos, faction)) {
            return ClaimResult.INVALID;
        }
        // Payment is the last check, so nothing is charged when any earlier check fails.
        if (!takePayment(actor, RecruitsServerConfig.ChunkCost.get())) {
            return ClaimResult.NO_PAYMENT;
        }

        // The copy keeps the source's UUID, so the grown claim goes to addOrUpdateClaim under the
        // same identity.
        RecruitsClaim updatedClaim = copyClaim(neighborClaim);
        updatedClaim.addChunk(chunkPos);
        // The centre is recomputed as the midpoint of the new bounding box, not kept from the
        // source.
        updatedClaim.setCenter(calculateCenter(updatedClaim.getClaimedChunks()));
        claimManager.addOrUpdateClaim(actor.m_284548_(), updatedClaim);
        return ClaimResult.SUCCESS;
    }

    private static ClaimResult claimArea(
        ServerPlayer actor,
        RecruitsFaction faction,
        ChunkPos center,
        RecruitsClaimManager claimManager
    ) {
        // If any one of the 25 chunks is already claimed or lies in a buffer zone, the whole area
        // is rejected before any payment. This path has no adjacency or size check.
        List<ChunkPos> claimArea = buildClaimArea(center);
        for (ChunkPos claimChunk : claimArea) {
            if (claimManager.getClaim(claimChunk) != null) {
                return ClaimResult.INVALID;
            }
            if (isInBufferZone(claimManager, claimChunk, faction)) {
                return ClaimResult.INVALID;
            }
        }

        if (!takePayment(actor, getClaimCost(claimManager, faction))) {
            return ClaimResult.NO_PAYMENT;
        }

        // The new claim gets a random UUID, a name taken from the faction's display name, and the
        // requested chunk as its centre.
        RecruitsClaim claim = RecruitsClaim.fromNetwork(UUID.randomUUID(), safeClaimName(faction.getTeamDisplayName()), faction);
        claim.setPlayer(new RecruitsPlayerInfo(actor.m_20148_(), actor.m_36316_().getName(), faction));
        claim.setCenter(center);
        for (ChunkPos claimChunk : claimArea) {
            claim.addChunk(claimChunk);
        }
        claim.resetHealth();
        claimManager.addOrUpdateClaim(actor.m_284548_(), claim);
        return ClaimResult.SUCCESS;
    }

    private static RecruitsClaim findNeighborFactionClaim(
        RecruitsClaimManager claimManager,
        ChunkPos origin,
        RecruitsFaction faction
    ) {
        // Diagonal neighbours are not considered, so a claim that only touches the target at a
        // corner cannot be extended.
        for (ChunkPos neighbor : cardinalNeighbors(origin)) {
            RecruitsClaim claim = claimManager.getClaim(neighbor);
            if (claim != null && sameFaction(claim.getOwnerFaction(), faction)) {
                return claim;
            }
        }
        return null;
    }

    private static List<ChunkPos> buildClaimArea(ChunkPos center) {
        List<ChunkPos> area = new ArrayList<>(25);
        for (int x = -CLAIM_AREA_RADIUS; x <= CLAIM_AREA_RADIUS; x++) {
            for (int z = -CLAIM_AREA_RADIUS; z <= CLAIM_AREA_RADIUS; z++) {
                area.add(new ChunkPos(center.f_45578_ + x, center.f_45579_ + z));
            }
        }
        return area;
    }

    private static List<ChunkPos> cardinalNeighbors(ChunkPos origin) {
        return List.of(
            new ChunkPos(origin.f_45578_ + 1, origin.f_45579_),
            new ChunkPos(origin.f_45578_ - 1, origin.f_45579_),
            new ChunkPos(origin.f_45578_, origin.f_45579_ + 1),
            new ChunkPos(origin.f_45578_, origin.f_45579_ - 1)
        );
    }

    /**
     * A non-positive amount, or m_7500_() being true, succeeds without charging. Otherwise the
     * emeralds are checked before doPayment is called.
     */
    private static boolean takePayment(ServerPlayer player, int amount) {
        if (amount <= 0 || player.m_7500_()) {
            return true;
        }
        if (!FactionEvents.playerHasEnoughEmeralds(player, amount)) {
            return false;
        }
        FactionEvents.doPayment(player, amount);
        return true;
    }

    /**
     * With cascading on, the cost grows with the faction's existing claims. For example, 2 claims
     * and a ClaimingCost of 10 give a multiplier of 3 and a cost of 30. With cascading off, the
     * cost is the flat ClaimingCost.
     */
    private static int getClaimCost(RecruitsClaimManager claimManager, RecruitsFaction faction) {
        if (!RecruitsServerConfig.CascadeThePriceOfClaims.get()) {
            return RecruitsServerConfig.ClaimingCost.get();
        }

        int multiplier = 1;
        for (RecruitsClaim claim : claimManager.getAllClaims()) {
            if (claim != null && sameFaction(claim.getOwnerFaction(), faction)) {
                multiplier++;
            }
        }
        return multiplier * RecruitsServerConfig.ClaimingCost.get();
    }

    /**
     * A configured value of zero or less falls back to 50.
     */
    private static int getMaxClaimChunks() {
        int configured = RecruitsServerConfig.MaxClaimChunks.get();
        return configured > 0 ? configured : 50;
    }

    /**
     * The check uses the larger of the two axis differences, so both axes must be within
     * maxDistance.
     */
    private static boolean isNearPlayer(ServerPlayer player, ChunkPos chunkPos, int maxDistance) {
        ChunkPos playerChunk = player.m_146902_();
        return Math.abs(playerChunk.f_45578_ - chunkPos.f_45578_) <= maxDistance
            && Math.abs(playerChunk.f_45579_ - chunkPos.f_45579_) <= maxDistance;
    }

    /**
     * Claims with a null owner or a null chunk list are ignored, and so are the faction's own
     * claims. With a foreign chunk at (0,0), the target (3,-2) is inside the buffer but (4,0) is
     * not.
     */
    private static boolean isInBufferZone(RecruitsClaimManager claimManager, ChunkPos chunkPos, RecruitsFaction faction) {
        for (RecruitsClaim claim : claimManager.getAllClaims()) {
            if (claim == null || claim.getOwnerFaction() == null || claim.getClaimedChunks() == null) {
                continue;
            }
            if (sameFaction(claim.getOwnerFaction(), faction)) {
                continue;
            }

            for (ChunkPos claimedChunk : claim.getClaimedChunks()) {
                if (claimedChunk == null) {
                    continue;
                }

                int dx = Math.abs(chunkPos.f_45578_ - claimedChunk.f_45578_);
                int dz = Math.abs(chunkPos.f_45579_ - claimedChunk.f_45579_);
                // The exact overlap is excluded here because the callers already reject chunks
                // that are claimed.
                if (dx <= BUFFER_ZONE_RADIUS && dz <= BUFFER_ZONE_RADIUS && !(dx == 0 && dz == 0)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Factions are compared by string ID. A null on either side never matches, so claims without
     * an owner never count as the caller's own.
     */
    private static boolean sameFaction(RecruitsFaction left, RecruitsFaction right) {
        if (left == null || right == null) {
            return false;
        }
        return Objects.equals(left.getStringID(), right.getStringID());
    }

    /**
     * A null or blank name becomes "claim", and a name longer than 32 characters keeps only its
     * first 32.
     */
    private static String safeClaimName(String defaultName) {
        String name = defaultName;
        if (name == null || name.isBlank()) {
            name = "claim";
        }
        return name.length() <= MAX_CLAIM_NAME_LENGTH ? name : name.substring(0, MAX_CLAIM_NAME_LENGTH);
    }

    /**
     * Flags, siege state, health and the party lists are carried over, and the chunks are added
     * one at a time. The caller has already checked that the source's chunk list is not null.
     */
    private static RecruitsClaim copyClaim(RecruitsClaim source) {
        RecruitsClaim claim = RecruitsClaim.fromNetwork(source.getUUID(), source.getName(), source.getOwnerFaction());
        claim.setPlayer(source.getPlayerInfo());
        claim.setBlockInteractionAllowed(source.isBlockInteractionAllowed());
        claim.setBlockPlacementAllowed(source.isBlockPlacementAllowed());
        claim.setBlockBreakingAllowed(source.isBlockBreakingAllowed());
        claim.setAdminClaim(source.isAdmin);
        claim.isUnderSiege = source.isUnderSiege;
        claim.isRemoved = source.isRemoved;
        claim.setCenter(source.getCenter());
        claim.setHealth(source.getHealth());
        claim.setSiegeSpeedPercent(source.getSiegeSpeedPercent());
        claim.defendingParties.addAll(source.defendingParties);
        claim.attackingParties.addAll(source.attackingParties);
        for (ChunkPos chunkPos : source.getClaimedChunks()) {
            claim.addChunk(chunkPos);
        }
        return claim;
    }

    /**
     * An empty or null list yields (0,0).
     */
    private static ChunkPos calculateCenter(List<ChunkPos> chunks) {
        if (chunks == null || chunks.isEmpty()) {
            return new ChunkPos(0, 0);
        }

        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxZ = Integer.MIN_VALUE;

        for (ChunkPos chunk : chunks) {
            minX = Math.min(minX, chunk.f_45578_);
            maxX = Math.max(maxX, chunk.f_45578_);
            minZ = Math.min(minZ, chunk.f_45579_);
            maxZ = Math.max(maxZ, chunk.f_45579_);
        }

        // Integer division truncates toward zero. An x range of -3 to 0 gives -3/2 = -1, while
        // chunks (0,0), (1,0) and (4,2) give (2,1).
        return new ChunkPos((minX + maxX) / 2, (minZ + maxZ) / 2);
    }
}
