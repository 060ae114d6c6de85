package com.welrelix.ranksandtitles.network;

import com.welrelix.ranksandtitles.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server answer that opens the Recruits diplomacy list, telling the client whether the player may
 * edit relations.
 */
public class S2COpenDiplomacyScreenPacket {
    private final boolean canEdit;

    public S2COpenDiplomacyScreenPacket(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public static void encode(S2COpenDiplomacyScreenPacket packet, FriendlyByteBuf buf) {
        buf.writeBoolean(packet.canEdit);
    }

    public static S2COpenDiplomacyScreenPacket decode(FriendlyByteBuf buf) {
        return new S2COpenDiplomacyScreenPacket(buf.readBoolean());
    }

    /**
     * The client-only handler is reached through DistExecutor, so a dedicated server never loads
     * client classes.
     */
    public static void handle(S2COpenDiplomacyScreenPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.openDiplomacyScreen(packet.canEdit)));
        context.setPacketHandled(true);
    }
}
