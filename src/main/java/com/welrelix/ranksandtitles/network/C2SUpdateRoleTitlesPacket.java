/*
 * Client-to-server message carrying new custom titles for all four faction roles at once. The
 * titles are written as four strings in the fixed order leader, co-leader, elder, member. On
 * receipt they are forwarded, with the sending player, to FactionRoleService.updateRoleTitles on
 * the server thread. Any validation of the title text is left to that service.
 */
package com.welrelix.ranksandtitles.network;

import com.welrelix.ranksandtitles.service.FactionRoleService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class C2SUpdateRoleTitlesPacket {
    private final String leaderTitle;
    private final String coLeaderTitle;
    private final String elderTitle;
    private final String memberTitle;

    public C2SUpdateRoleTitlesPacket(String leaderTitle, String coLeaderTitle, String elderTitle, String memberTitle) {
        this.leaderTitle = leaderTitle;
        this.coLeaderTitle = coLeaderTitle;
        this.elderTitle = elderTitle;
        this.memberTitle = memberTitle;
    }

    /**
     * This write order is the wire format; decode depends on reading the strings back in exactly
     * this sequence.
     */
    public static void encode(C2SUpdateRoleTitlesPacket packet, FriendlyByteBuf buf) {
        buf.m_130070_(packet.leaderTitle);
        buf.m_130070_(packet.coLeaderTitle);
        buf.m_130070_(packet.elderTitle);
        buf.m_130070_(packet.memberTitle);
    }

    /**
     * The four reads fill the constructor parameters left to right, so the first string read
     * becomes leaderTitle and the last memberTitle; swapping encode order would silently swap
     * titles.
     */
    public static C2SUpdateRoleTitlesPacket decode(FriendlyByteBuf buf) {
        return new C2SUpdateRoleTitlesPacket(
                buf.m_130277_(),
                buf.m_130277_(),
                buf.m_130277_(),
                buf.m_130277_()
        );
    }

    public static void handle(C2SUpdateRoleTitlesPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Queued onto the server thread, since handlers are invoked off it.
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender != null) {
                // Argument order matches the packet fields, leader first and member last.
                FactionRoleService.updateRoleTitles(sender, packet.leaderTitle, packet.coLeaderTitle, packet.elderTitle, packet.memberTitle);
            }
        });
        context.setPacketHandled(true);
    }
}
