package com.welrelix.ranksandtitles.network;

import com.welrelix.ranksandtitles.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server answer that opens the ranks screen on the client with one faction snapshot.
 */
public class S2COpenRanksScreenPacket {
    private final FactionScreenPayload payload;

    public S2COpenRanksScreenPacket(FactionScreenPayload payload) {
        this.payload = payload;
    }

    public static void encode(S2COpenRanksScreenPacket packet, FriendlyByteBuf buf) {
        packet.payload.write(buf);
    }

    public static S2COpenRanksScreenPacket decode(FriendlyByteBuf buf) {
        return new S2COpenRanksScreenPacket(FactionScreenPayload.read(buf));
    }

    /**
     * The client-only handler is reached through DistExecutor, so a dedicated server never loads
     * client classes.
     */
    public static void handle(S2COpenRanksScreenPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.openRanksScreen(packet.payload)));
        context.setPacketHandled(true);
    }
}
