// Stand-in for the Recruits mod's faction inspection screen: the own faction's name and leader;
// written from the mod's calls.
package com.talhanation.recruits.client.gui.faction;

import com.talhanation.recruits.client.ClientManager;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class FactionInspectionScreen extends Screen {
    public FactionInspectionScreen() {
        super(Component.m_237113_("Faction"));
    }

    @Override
    protected void m_7856_() {
        m_142416_(Button.m_253074_(Component.m_237113_("Back"), button -> m_7379_()).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        String text = ClientManager.ownFaction == null ? "No faction"
                : ClientManager.ownFaction.getTeamDisplayName() + ", led by " + ClientManager.ownFaction.getTeamLeaderName();
        guiGraphics.m_280614_(this.f_96547_, Component.m_237113_(text), 10, 10, 0xFFFFFF, false);
    }
}
