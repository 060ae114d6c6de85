package com.welrelix.ranksandtitles.network;

import com.welrelix.ranksandtitles.service.FactionRoleService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client request to open the diplomacy list; the server decides whether the sender may edit.
 */
public class C2SOpenDiplomacyScreenPacket {

    public static void encode(C2SOpenDiplomacyScreenPacket packet, FriendlyByteBuf buf) {
    }

    public static C2SOpenDiplomacyScreenPacket decode(FriendlyByteBuf buf) {
        return new C2SOpenDiplomacyScreenPacket();
    }

    /**
     * Work is queued onto the main thread; a packet with no sender player is dropped.
     */
    public static void handle(C2SOpenDiplomacyScreenPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender != null) {
                FactionRoleService.openDiplomacyScreen(sender);
            }
        });
        context.setPacketHandled(true);
    }
}
