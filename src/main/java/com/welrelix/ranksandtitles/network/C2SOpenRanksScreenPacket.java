package com.welrelix.ranksandtitles.network;

import com.welrelix.ranksandtitles.service.FactionRoleService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client request to open the ranks screen; the server answers with the faction's payload.
 */
public class C2SOpenRanksScreenPacket {

    public static void encode(C2SOpenRanksScreenPacket packet, FriendlyByteBuf buf) {
    }

    public static C2SOpenRanksScreenPacket decode(FriendlyByteBuf buf) {
        return new C2SOpenRanksScreenPacket();
    }

    /**
     * Work is queued onto the main thread; a packet with no sender player is dropped.
     */
    public static void handle(C2SOpenRanksScreenPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender != null) {
                FactionRoleService.openScreen(sender);
            }
        });
        context.setPacketHandled(true);
    }
}
