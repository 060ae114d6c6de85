/*
 * Sets up the mod when it is constructed: it registers the network channel, subscribes the server
 * player event handlers to the Forge event bus, and runs client setup only on the client.
 */
package com.welrelix.ranksandtitles;

import com.welrelix.ranksandtitles.client.ClientInit;
import com.welrelix.ranksandtitles.network.ModNetwork;
import com.welrelix.ranksandtitles.server.ServerPlayerEvents;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;

@Mod(RanksAndTitlesMod.MOD_ID)
public class RanksAndTitlesMod {

    public static final String MOD_ID = "ranksandtitles";

    public RanksAndTitlesMod() {
        ModNetwork.register();
        MinecraftForge.EVENT_BUS.register(ServerPlayerEvents.class);

        // DistExecutor runs this only on the physical client, so the client-only classes stay
        // unloaded on a dedicated server.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClientInit::init);
    }
}
