// Stand-in for Minecraft 1.20.1's ServerPlayer: a player on the server; its messages are printed.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import standin.Host;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, GameProfile gameProfile) {
        super(level, gameProfile);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) this.level;
    }

    public void m_213846_(Component message) {
        Host.print("[chat to " + getScoreboardName() + "] " + message.formatted());
    }

    /** The tab-list name as the event's handlers set it, or null to show the plain name. */
    public Component getTabListDisplayName() {
        PlayerEvent.TabListNameFormat event = new PlayerEvent.TabListNameFormat(this);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getDisplayName();
    }
}
