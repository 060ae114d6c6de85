/*
 * Client-to-server request to claim land at a chunk. The chunk position and a boolean area flag
 * are sent, and both are passed unchanged to FactionRoleService.claimLand on the server thread
 * along with the sending player. How the flag widens the claim is decided in that service.
 */
package com.welrelix.ranksandtitles.network;

import com.welrelix.ranksandtitles.service.FactionRoleService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.network.NetworkEvent;

public class C2SClaimLandPacket {
    private final ChunkPos chunkPos;
    /**
     * Passed through as-is, and read or written only in this class and the service call.
     */
    private final boolean claimArea;

    public C2SClaimLandPacket(ChunkPos chunkPos, boolean claimArea) {
        this.chunkPos = chunkPos;
        this.claimArea = claimArea;
    }

    public static void encode(C2SClaimLandPacket packet, FriendlyByteBuf buf) {
        buf.m_178341_(packet.chunkPos);
        buf.writeBoolean(packet.claimArea);
    }

    /**
     * Arguments are evaluated left to right, so the chunk position is read before the flag,
     * matching encode; reordering either method misaligns the buffer.
     */
    public static C2SClaimLandPacket decode(FriendlyByteBuf buf) {
        return new C2SClaimLandPacket(buf.m_178383_(), buf.readBoolean());
    }

    public static void handle(C2SClaimLandPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Deferred to the server thread because the handler itself runs on a network thread.
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            // A missing sender means no player context, so the claim is skipped.
            if (sender != null) {
                FactionRoleService.claimLand(sender, packet.chunkPos, packet.claimArea);
            }
        });
        context.setPacketHandled(true);
    }
}
