package com.welrelix.ranksandtitles.server;

import com.welrelix.ranksandtitles.service.FactionRoleService;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class ServerPlayerEvents {
    private ServerPlayerEvents() {
    }

    /**
     * Prefixes a gold "[title] " to the tab-list name, e.g. "[Captain] " plus the existing name.
     * Players whose m_5647_() is null keep the unchanged name.
     */
    @SubscribeEvent
    public static void onTabListNameFormat(PlayerEvent.TabListNameFormat event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (player.m_5647_() == null) {
            return;
        }

        String title = FactionRoleService.resolveRoleTitleForPlayer(player);
        // Builds on a name set earlier in the event chain and falls back to m_5446_() only when
        // there is none. Both parts hang off an empty root, so the name does not take the gold.
        Component baseName = event.getDisplayName() == null ? player.m_5446_() : event.getDisplayName();
        Component formatted = Component.m_237119_()
            .m_7220_(Component.m_237113_("[" + title + "] ").m_130940_(ChatFormatting.GOLD))
            .m_7220_(baseName);
        event.setDisplayName(formatted);
    }
}
