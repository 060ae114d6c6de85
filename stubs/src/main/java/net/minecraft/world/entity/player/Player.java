// Stand-in for Minecraft 1.20.1's Player: its game profile and the emeralds it carries.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    private final GameProfile gameProfile;
    /** The emeralds in the inventory, the only item the stand-in keeps. */
    public int emeralds;

    protected Player(Level level, GameProfile gameProfile) {
        super(gameProfile.getId(), level);
        this.gameProfile = gameProfile;
    }

    public GameProfile m_36316_() {
        return this.gameProfile;
    }

    @Override
    public String getScoreboardName() {
        return this.gameProfile.getName();
    }

    /** Players of the stand-in play in survival. */
    public boolean m_7500_() {
        return false;
    }
}
