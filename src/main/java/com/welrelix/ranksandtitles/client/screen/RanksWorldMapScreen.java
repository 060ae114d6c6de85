/*
 * Extends the world map screen so that, when built with the flag set and the client has an own
 * faction, the player counts as leader of that faction and of its claims. Claim actions from such
 * a player who is not a base-class leader go to the server as a C2SClaimLandPacket instead of the
 * inherited logic. A single chunk may be claimed only if the base class allows it and a
 * neighbouring claim belongs to the player's faction; an area needs only a selected chunk.
 */
package com.welrelix.ranksandtitles.client.screen;

import com.welrelix.ranksandtitles.network.C2SClaimLandPacket;
import com.welrelix.ranksandtitles.network.ModNetwork;
import com.talhanation.recruits.client.ClientManager;
import com.talhanation.recruits.client.gui.worldmap.WorldMapScreen;
import com.talhanation.recruits.world.RecruitsClaim;
import com.talhanation.recruits.world.RecruitsFaction;

import java.util.Objects;

import net.minecraft.world.level.ChunkPos;

public class RanksWorldMapScreen extends WorldMapScreen {
    /**
     * Fixed at construction; it grants the extra access only together with a non-null
     * ClientManager.ownFaction.
     */
    private final boolean allowFactionLeaderActions;

    public RanksWorldMapScreen(boolean allowFactionLeaderActions) {
        this.allowFactionLeaderActions = allowFactionLeaderActions;
    }

    @Override
    public boolean isPlayerFactionLeader() {
        return super.isPlayerFactionLeader() || this.isCoLeaderClaimAccess();
    }

    @Override
    public boolean isPlayerFactionLeader(RecruitsFaction faction) {
        if (super.isPlayerFactionLeader(faction)) {
            return true;
        }
        if (!this.isCoLeaderClaimAccess() || faction == null || ClientManager.ownFaction == null) {
            return false;
        }
        // Ownership is matched by string ID, so a different faction object with the same ID still
        // counts.
        return Objects.equals(ClientManager.ownFaction.getStringID(), faction.getStringID());
    }

    @Override
    public boolean isPlayerClaimLeader(RecruitsClaim claim) {
        if (super.isPlayerClaimLeader(claim)) {
            return true;
        }
        if (!this.isCoLeaderClaimAccess() || claim == null || claim.getOwnerFaction() == null || ClientManager.ownFaction == null) {
            return false;
        }
        return Objects.equals(ClientManager.ownFaction.getStringID(), claim.getOwnerFactionStringID());
    }

    @Override
    public boolean canExecuteClaimChunkEntry() {
        return super.canExecuteClaimChunkEntry() || this.canCoLeaderClaimChunk();
    }

    @Override
    public boolean canExecuteClaimAreaEntry() {
        return super.canExecuteClaimAreaEntry() || this.canCoLeaderClaimArea();
    }

    @Override
    public void claimChunk() {
        // This calls super.isPlayerFactionLeader because the override returns true whenever the
        // extra access applies, which would make real leaders take this branch too.
        if (this.isCoLeaderClaimAccess() && !super.isPlayerFactionLeader()) {
            ChunkPos chunkPos = this.selectedChunk();
            if (chunkPos != null && this.canCoLeaderClaimChunk()) {
                // The second argument is false here and true in claimArea, so the packet tells a
                // single chunk from an area.
                ModNetwork.CHANNEL.sendToServer(new C2SClaimLandPacket(chunkPos, false));
            }
            // The method returns even when nothing was sent, so the inherited claim logic never
            // runs for these players.
            return;
        }

        super.claimChunk();
    }

    @Override
    public void claimArea() {
        if (this.isCoLeaderClaimAccess() && !super.isPlayerFactionLeader()) {
            ChunkPos chunkPos = this.selectedChunk();
            if (chunkPos != null && this.canCoLeaderClaimArea()) {
                ModNetwork.CHANNEL.sendToServer(new C2SClaimLandPacket(chunkPos, true));
            }
            return;
        }

        super.claimArea();
    }

    private boolean isCoLeaderClaimAccess() {
        return this.allowFactionLeaderActions && ClientManager.ownFaction != null;
    }

    // Co-leaders may only claim chunks that border a claim of their own faction.
    private boolean canCoLeaderClaimChunk() {
        if (!this.isCoLeaderClaimAccess()) {
            return false;
        }

        ChunkPos chunkPos = this.selectedChunk();
        // The neighbour lookup is skipped when no chunk is selected, so it never gets a null
        // position.
        RecruitsClaim neighborClaim = chunkPos == null ? null : this.getNeighborClaim(chunkPos);
        return chunkPos != null
                && super.canClaimChunk(chunkPos)
                && neighborClaim != null
                && neighborClaim.getOwnerFaction() != null
                && Objects.equals(ClientManager.ownFaction.getStringID(), neighborClaim.getOwnerFactionStringID());
    }

    private boolean canCoLeaderClaimArea() {
        // Area claims get no canClaimChunk or neighbour check on this side.
        return this.isCoLeaderClaimAccess() && this.selectedChunk() != null;
    }
}
