/*
 * Client-to-server message naming one player whose join request the sender wants refused. The name
 * is sent as one string. The handler forwards it with the sending player to
 * FactionRoleService.denyJoinRequest, which runs on the server thread and enforces any permission
 * rules.
 */
package com.welrelix.ranksandtitles.network;

import com.welrelix.ranksandtitles.service.FactionRoleService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class C2SDenyJoinRequestPacket {
    private final String targetName;

    public C2SDenyJoinRequestPacket(String targetName) {
        this.targetName = targetName;
    }

    public static void encode(C2SDenyJoinRequestPacket packet, FriendlyByteBuf buf) {
        buf.m_130070_(packet.targetName);
    }

    public static C2SDenyJoinRequestPacket decode(FriendlyByteBuf buf) {
        return new C2SDenyJoinRequestPacket(buf.m_130277_());
    }

    public static void handle(C2SDenyJoinRequestPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Queued onto the main thread so faction data is changed there and not on the network
        // thread.
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            // Nothing happens when the context has no sending player.
            if (sender != null) {
                FactionRoleService.denyJoinRequest(sender, packet.targetName);
            }
        });
        // Flagged as handled immediately, even though the queued work has not run yet.
        context.setPacketHandled(true);
    }
}
