/*
 * Shows the faction's four role titles in text boxes filled from the payload. Save sends all four
 * current values in one C2SUpdateRoleTitlesPacket, and Close returns to the parent screen. Editing
 * and the Save button are enabled only when payload.canManageRanks() is true.
 */
package com.welrelix.ranksandtitles.client.screen;

import com.welrelix.ranksandtitles.network.C2SUpdateRoleTitlesPacket;
import com.welrelix.ranksandtitles.network.FactionScreenPayload;
import com.welrelix.ranksandtitles.network.ModNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class RoleTitlesScreen extends Screen {
    private final Screen parent;
    private final FactionScreenPayload payload;
    private EditBox leaderTitleBox;
    private EditBox coLeaderTitleBox;
    private EditBox elderTitleBox;
    private EditBox memberTitleBox;

    public RoleTitlesScreen(Screen parent, FactionScreenPayload payload) {
        super(Component.m_237115_("screen.ranksandtitles.titles_title"));
        this.parent = parent;
        this.payload = payload;
    }

    @Override
    protected void m_7856_() {
        // Widgets are cleared first so that rebuilding after a resize does not stack duplicate
        // boxes and buttons.
        this.m_169413_();

        // The panel is 240 wide and centred. For example, a width of 480 gives left = 120. Boxes
        // run from left+82 with width 158 to left+240, and the two 116-wide buttons with an
        // 8-pixel gap end at the same edge.
        int left = this.f_96543_ / 2 - 120;
        int top = this.f_96544_ / 2 - 90;

        this.leaderTitleBox = this.createTitleBox(left + 82, top + 26, this.payload.leaderTitle());
        this.coLeaderTitleBox = this.createTitleBox(left + 82, top + 50, this.payload.coLeaderTitle());
        this.elderTitleBox = this.createTitleBox(left + 82, top + 74, this.payload.elderTitle());
        this.memberTitleBox = this.createTitleBox(left + 82, top + 98, this.payload.memberTitle());

        this.m_142416_(this.leaderTitleBox);
        this.m_142416_(this.coLeaderTitleBox);
        this.m_142416_(this.elderTitleBox);
        this.m_142416_(this.memberTitleBox);

        Button saveButton = Button.m_253074_(Component.m_237115_("screen.ranksandtitles.save_titles"), button -> {
            // Each click reads all four boxes, whether or not they were edited, and the screen
            // stays open afterwards.
            ModNetwork.CHANNEL.sendToServer(new C2SUpdateRoleTitlesPacket(
                    this.leaderTitleBox.m_94155_(),
                    this.coLeaderTitleBox.m_94155_(),
                    this.elderTitleBox.m_94155_(),
                    this.memberTitleBox.m_94155_()
            ));
        }).m_252987_(left, top + 128, 116, 20).m_253136_();
        // The button is still shown when the player cannot manage ranks, but it cannot be pressed.
        saveButton.f_93623_ = this.payload.canManageRanks();
        this.m_142416_(saveButton);

        this.m_142416_(Button.m_253074_(Component.m_237115_("screen.ranksandtitles.close"), button -> this.m_7379_())
                .m_252987_(left + 124, top + 128, 116, 20).m_253136_());
    }

    private EditBox createTitleBox(int x, int y, String value) {
        EditBox box = new EditBox(this.f_96547_, x, y, 158, 18, Component.m_237119_());
        // The 24-character limit matches the cut that sanitizeTitle applies in
        // FactionRoleSavedData.
        box.m_94199_(24);
        box.m_94144_(value);
        box.m_94186_(this.payload.canManageRanks());
        return box;
    }

    @Override
    public void m_7379_() {
        // This reopens the parent screen instead of closing every screen.
        Minecraft.m_91087_().m_91152_(this.parent);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The background is drawn before the widgets, and the title and labels after them, so the
        // text stays visible.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        int left = this.f_96543_ / 2 - 120;
        int top = this.f_96544_ / 2 - 90;

        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, top + 8, 0xFFFFFF);
        // Each label sits 4 pixels below the top of its 18-high box, which roughly centres it
        // vertically.
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("screen.ranksandtitles.leader_short"), left, top + 30, 0xD0D0D0, false);
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("screen.ranksandtitles.co_leader_short"), left, top + 54, 0xD0D0D0, false);
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("screen.ranksandtitles.elder_short"), left, top + 78, 0xD0D0D0, false);
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("screen.ranksandtitles.member_short"), left, top + 102, 0xD0D0D0, false);
    }
}
