/*
 * Client-to-server request to give a named member a new faction role. The target name and the role
 * are sent in that order. The handler forwards them with the sending player to
 * FactionRoleService.setMemberRank on the server thread, where rank rules are applied.
 */
package com.welrelix.ranksandtitles.network;

import com.welrelix.ranksandtitles.faction.FactionRole;
import com.welrelix.ranksandtitles.service.FactionRoleService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class C2SSetMemberRankPacket {
    private final String targetName;
    private final FactionRole newRole;

    public C2SSetMemberRankPacket(String targetName, FactionRole newRole) {
        this.targetName = targetName;
        this.newRole = newRole;
    }

    public static void encode(C2SSetMemberRankPacket packet, FriendlyByteBuf buf) {
        buf.m_130070_(packet.targetName);
        // The role is written with the buffer's enum writer and read back with FactionRole.class,
        // so both sides must share the same FactionRole constants.
        buf.m_130068_(packet.newRole);
    }

    public static C2SSetMemberRankPacket decode(FriendlyByteBuf buf) {
        // Name is read before role because arguments are evaluated left to right, mirroring
        // encode.
        return new C2SSetMemberRankPacket(buf.m_130277_(), buf.m_130066_(FactionRole.class));
    }

    public static void handle(C2SSetMemberRankPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            // Without a sending player there is no one whose authority to check, so nothing is
            // done.
            if (sender != null) {
                FactionRoleService.setMemberRank(sender, packet.targetName, packet.newRole);
            }
        });
        context.setPacketHandled(true);
    }
}
