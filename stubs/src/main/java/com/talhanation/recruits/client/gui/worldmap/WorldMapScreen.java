// Stand-in for the Recruits mod's world map: a selected chunk, the claims the client knows, and the
// leader's Claim chunk / Claim area buttons; written from the mod's calls. Recruits' own leader claim
// path is not modelled.
package com.talhanation.recruits.client.gui.worldmap;

import com.talhanation.recruits.client.ClientManager;
import com.talhanation.recruits.world.RecruitsClaim;
import com.talhanation.recruits.world.RecruitsFaction;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ChunkPos;
import standin.Host;

public class WorldMapScreen extends Screen {
    private ChunkPos selectedChunk;
    private Button claimChunkButton;
    private Button claimAreaButton;

    public WorldMapScreen() {
        super(Component.m_237113_("World Map"));
    }

    @Override
    protected void m_7856_() {
        this.claimChunkButton = m_142416_(Button.m_253074_(Component.m_237113_("Claim chunk"), button -> claimChunk()).m_253136_());
        this.claimAreaButton = m_142416_(Button.m_253074_(Component.m_237113_("Claim area"), button -> claimArea()).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Close"), button -> m_7379_()).m_253136_());
        updateButtons();
    }

    /** The chunk the user clicked on the map. */
    public void selectChunk(ChunkPos chunk) {
        this.selectedChunk = chunk;
        updateButtons();
    }

    public ChunkPos selectedChunk() {
        return this.selectedChunk;
    }

    private void updateButtons() {
        this.claimChunkButton.f_93623_ = canExecuteClaimChunkEntry();
        this.claimAreaButton.f_93623_ = canExecuteClaimAreaEntry();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        updateButtons();
        RecruitsClaim claim = this.selectedChunk == null ? null : getClaim(this.selectedChunk);
        String selected = this.selectedChunk == null ? "Selected chunk: none"
                : "Selected chunk: " + this.selectedChunk + (claim == null ? " (unclaimed)" : " (claimed by " + claim.getName() + ")");
        guiGraphics.m_280614_(this.f_96547_, Component.m_237113_(selected), 10, 10, 0xFFFFFF, false);
    }

    public boolean isPlayerFactionLeader() {
        return leads(ClientManager.ownFaction);
    }

    public boolean isPlayerFactionLeader(RecruitsFaction faction) {
        return leads(faction);
    }

    public boolean isPlayerClaimLeader(RecruitsClaim claim) {
        return claim != null && leads(claim.getOwnerFaction());
    }

    /** Whether the client's player leads the faction, by the leader's UUID. */
    private static boolean leads(RecruitsFaction faction) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        return player != null && faction != null && player.m_20148_().equals(faction.getTeamLeaderUUID());
    }

    public boolean canClaimChunk(ChunkPos chunk) {
        return chunk != null && getClaim(chunk) == null;
    }

    /** A claim holding one of the chunk's four side neighbours, or null. */
    public RecruitsClaim getNeighborClaim(ChunkPos chunk) {
        for (ChunkPos neighbor : List.of(new ChunkPos(chunk.f_45578_ + 1, chunk.f_45579_), new ChunkPos(chunk.f_45578_ - 1, chunk.f_45579_),
                new ChunkPos(chunk.f_45578_, chunk.f_45579_ + 1), new ChunkPos(chunk.f_45578_, chunk.f_45579_ - 1))) {
            RecruitsClaim claim = getClaim(neighbor);
            if (claim != null) {
                return claim;
            }
        }
        return null;
    }

    public boolean canExecuteClaimChunkEntry() {
        return this.selectedChunk != null && canClaimChunk(this.selectedChunk) && isPlayerClaimLeader(getNeighborClaim(this.selectedChunk));
    }

    public boolean canExecuteClaimAreaEntry() {
        return this.selectedChunk != null && canClaimChunk(this.selectedChunk) && isPlayerFactionLeader();
    }

    /**
     * Both claim buttons only print the selected chunk and claim nothing, with no request sent to
     * the server, whereas in Recruits a leader's Claim chunk or Claim area press asks the server
     * to claim that land.
     */
    public void claimChunk() {
        Host.print("[recruits] the leader's own claim of chunk " + this.selectedChunk + " is not part of the stand-in");
    }

    public void claimArea() {
        Host.print("[recruits] the leader's own claim of the area at " + this.selectedChunk + " is not part of the stand-in");
    }

    private static RecruitsClaim getClaim(ChunkPos chunk) {
        return ClientManager.recruitsClaims.stream().filter(claim -> claim.getClaimedChunks().contains(chunk)).findFirst().orElse(null);
    }
}
