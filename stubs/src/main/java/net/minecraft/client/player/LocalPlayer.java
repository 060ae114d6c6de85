// Stand-in for Minecraft 1.20.1's LocalPlayer: the player the game client plays as.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(GameProfile gameProfile) {
        super(null, gameProfile);
    }
}
