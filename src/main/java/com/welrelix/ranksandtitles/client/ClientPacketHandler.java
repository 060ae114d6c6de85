/*
 * Opens the faction ranks screen or the Recruits diplomacy team list, each skipped while f_91074_
 * is null. It also holds the static flag that ClientInit reads when a diplomacy edit screen
 * initialises, to decide whether to force leader controls.
 */
package com.welrelix.ranksandtitles.client;

import com.welrelix.ranksandtitles.client.screen.FactionRanksScreen;
import com.welrelix.ranksandtitles.network.FactionScreenPayload;
import com.talhanation.recruits.client.gui.diplomacy.DiplomacyTeamListScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class ClientPacketHandler {

    private static boolean forceDiplomacyLeaderActions;

    private ClientPacketHandler() {
    }

    public static void openRanksScreen(FactionScreenPayload payload) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) {
            return;
        }

        minecraft.m_91152_(new FactionRanksScreen(payload));
    }

    public static void openDiplomacyScreen(boolean canEdit) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) return;

        // Stored before m_91152_ runs so the flag is already set when ClientInit's screen-init
        // handler sees the new screen. The team list screen is one of the two screens that do not
        // clear it.
        forceDiplomacyLeaderActions = canEdit;
        // Whatever f_91080_ holds at this moment becomes the team list's parent screen.
        Screen parent = minecraft.f_91080_;
        minecraft.m_91152_(new DiplomacyTeamListScreen(parent, canEdit));
    }

    public static boolean shouldForceDiplomacyLeaderActions() {
        return forceDiplomacyLeaderActions;
    }

    public static void clearDiplomacyLeaderActionOverride() {
        forceDiplomacyLeaderActions = false;
    }
}
