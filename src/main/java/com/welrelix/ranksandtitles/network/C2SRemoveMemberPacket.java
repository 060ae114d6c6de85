/*
 * Client-to-server request to remove a named player from the sender's faction. The target name is
 * the only field and is written as one string. The handler passes it with the sending player to
 * FactionRoleService.removeMember on the server thread.
 */
package com.welrelix.ranksandtitles.network;

import com.welrelix.ranksandtitles.service.FactionRoleService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class C2SRemoveMemberPacket {
    private final String targetName;

    public C2SRemoveMemberPacket(String targetName) {
        this.targetName = targetName;
    }

    public static void encode(C2SRemoveMemberPacket packet, FriendlyByteBuf buf) {
        buf.m_130070_(packet.targetName);
    }

    public static C2SRemoveMemberPacket decode(FriendlyByteBuf buf) {
        return new C2SRemoveMemberPacket(buf.m_130277_());
    }

    public static void handle(C2SRemoveMemberPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Work is queued to the server thread because handlers are called on a network thread.
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            // Skipped when there is no sending player to act on behalf of.
            if (sender != null) {
                FactionRoleService.removeMember(sender, packet.targetName);
            }
        });
        // Set before the queued removal actually runs.
        context.setPacketHandled(true);
    }
}
