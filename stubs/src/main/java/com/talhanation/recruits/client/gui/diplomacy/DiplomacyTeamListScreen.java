// Stand-in for the Recruits mod's diplomacy list: the other factions, each opening its edit screen;
// written from the mod's calls.
package com.talhanation.recruits.client.gui.diplomacy;

import com.talhanation.recruits.client.ClientManager;
import com.talhanation.recruits.world.RecruitsFaction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class DiplomacyTeamListScreen extends Screen {
    private final Screen parent;
    private final boolean canEdit;

    public DiplomacyTeamListScreen(Screen parent, boolean canEdit) {
        super(Component.m_237113_("Diplomacy"));
        this.parent = parent;
        this.canEdit = canEdit;
    }

    @Override
    protected void m_7856_() {
        for (RecruitsFaction faction : ClientManager.factions) {
            if (ClientManager.ownFaction == null || !faction.getStringID().equals(ClientManager.ownFaction.getStringID())) {
                m_142416_(Button.m_253074_(Component.m_237113_(faction.getTeamDisplayName()),
                        button -> Minecraft.m_91087_().m_91152_(new DiplomacyEditScreen(this, faction))).m_253136_());
            }
        }
        m_142416_(Button.m_253074_(Component.m_237113_("Back"), button -> Minecraft.m_91087_().m_91152_(this.parent)).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.m_280614_(this.f_96547_, Component.m_237113_("Can edit: " + (this.canEdit ? "yes" : "no")), 10, 10, 0xFFFFFF, false);
    }
}
