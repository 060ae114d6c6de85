// Stand-in for the Recruits mod's diplomacy edit screen: relation buttons for one faction, enabled
// only for the own faction's leader; written from the mod's calls. The relations themselves are not
// modelled.
package com.talhanation.recruits.client.gui.diplomacy;

import com.talhanation.recruits.client.ClientManager;
import com.talhanation.recruits.world.RecruitsFaction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import standin.Host;

public class DiplomacyEditScreen extends Screen {
    private final Screen parent;
    private final RecruitsFaction faction;
    private boolean isLeader;

    public DiplomacyEditScreen(Screen parent, RecruitsFaction faction) {
        super(Component.m_237113_("Diplomacy: " + faction.getTeamDisplayName()));
        this.parent = parent;
        this.faction = faction;
    }

    @Override
    protected void m_7856_() {
        Minecraft minecraft = Minecraft.m_91087_();
        this.isLeader = ClientManager.ownFaction != null && minecraft.f_91074_ != null
                && minecraft.f_91074_.m_20148_().equals(ClientManager.ownFaction.getTeamLeaderUUID());
        setButtons();
    }

    private void setButtons() {
        m_169413_();
        for (String relation : new String[] {"Ally", "Neutral", "Enemy"}) {
            // A relation button only prints the choice and stores or sends nothing, whereas in
            // Recruits a leader's press changes the relation between the two factions.
            Button button = m_142416_(Button.m_253074_(Component.m_237113_(relation),
                    pressed -> Host.print("[recruits] relation to " + this.faction.getTeamDisplayName() + ": " + relation)).m_253136_());
            button.f_93623_ = this.isLeader;
        }
        m_142416_(Button.m_253074_(Component.m_237113_("Back"), button -> Minecraft.m_91087_().m_91152_(this.parent)).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.m_280614_(this.f_96547_, Component.m_237113_("Faction: " + this.faction.getTeamDisplayName()), 10, 10, 0xFFFFFF, false);
    }
}
