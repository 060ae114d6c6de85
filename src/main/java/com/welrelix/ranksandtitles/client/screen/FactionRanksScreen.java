/*
 * Shows a faction snapshot taken from a FactionScreenPayload: a paged member list, rank and remove
 * actions for one selected member, pending join requests, role titles, and buttons for the claim
 * map, diplomacy, refresh and close. The payload is never changed here; each action only sends a
 * C2S packet, and refresh asks for a new one. The page and selected name are the only mutable
 * state. m_7856_ clamps the page and then builds every widget from them. canAssign and canRemove
 * only decide whether buttons are active. m_88315_ draws the labels using the same layout origin
 * as the widgets.
 */
package com.welrelix.ranksandtitles.client.screen;

import com.welrelix.ranksandtitles.faction.FactionMemberView;
import com.welrelix.ranksandtitles.faction.FactionRole;
import com.welrelix.ranksandtitles.network.C2SApproveJoinRequestPacket;
import com.welrelix.ranksandtitles.network.C2SDenyJoinRequestPacket;
import com.welrelix.ranksandtitles.network.C2SOpenDiplomacyScreenPacket;
import com.welrelix.ranksandtitles.network.C2SOpenRanksScreenPacket;
import com.welrelix.ranksandtitles.network.C2SRemoveMemberPacket;
import com.welrelix.ranksandtitles.network.C2SSetMemberRankPacket;
import com.welrelix.ranksandtitles.network.FactionScreenPayload;
import com.welrelix.ranksandtitles.network.ModNetwork;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class FactionRanksScreen extends Screen {

    /**
     * Member rows are 18 px tall, so a full page of 8 spans 144 px, and the pager buttons at y +
     * 148 sit just below the last row.
     */
    private static final int MEMBERS_PER_PAGE = 8;

    private final FactionScreenPayload payload;
    /**
     * Zero-based; clampPage keeps it within 0 to getPageCount() - 1.
     */
    private int memberPage;
    /**
     * Kept as a name rather than an index and matched case-insensitively, so the selection
     * survives paging. Null means nothing is selected.
     */
    private String selectedMemberName;

    public FactionRanksScreen(FactionScreenPayload payload) {
        this(payload, 0, null);
    }

    private FactionRanksScreen(FactionScreenPayload payload, int memberPage, String selectedMemberName) {
        super(Component.m_237115_("screen.ranksandtitles.title"));
        this.payload = payload;
        this.memberPage = memberPage;
        this.selectedMemberName = selectedMemberName;
    }

    @Override
    protected void m_7856_() {
        this.m_169413_();
        // Clamping before the rows are built keeps currentMembers within range. For example, page
        // 3 with 9 members (2 pages) becomes page 1.
        this.clampPage();

        // Centres a 420 by 290 panel but never lets it start closer than 8 px to the edge. A width
        // of 300 gives 150 - 210 = -60, which is raised to 8. m_88315_ repeats both formulas.
        int left = Math.max(8, this.f_96543_ / 2 - 210);
        int top = Math.max(8, this.f_96544_ / 2 - 145);

        this.addMemberButtons(left + 14, top + 58);
        this.addMemberActionButtons(left + 220, top + 58);
        this.addJoinRequestButtons(left + 14, top + 225);
        this.addRoleTitleButton(left + 220, top + 148);

        // canClaimLand is checked again when the button is clicked, as well as setting f_93623_
        // below.
        Button claimButton = this.m_142416_(Button.m_253074_(
                Component.m_237115_("screen.ranksandtitles.open_claim_map"),
                button -> {
                    if (this.payload.canClaimLand()) {
                        Minecraft.m_91087_().m_91152_(new RanksWorldMapScreen(true));
                    }
                }
        ).m_252987_(left + 220, top + 172, 180, 20).m_253136_());
        claimButton.f_93623_ = this.payload.canClaimLand();

        Button diplomacyButton = this.m_142416_(Button.m_253074_(
                Component.m_237115_("screen.ranksandtitles.open_diplomacy"),
                button -> ModNetwork.CHANNEL.sendToServer(new C2SOpenDiplomacyScreenPacket())
        ).m_252987_(left + 220, top + 196, 180, 20).m_253136_());
        diplomacyButton.f_93623_ = this.payload.canSetDiplomacy();

        // Sends the same request as the R key and the inspection-screen button.
        this.m_142416_(Button.m_253074_(
                Component.m_237115_("screen.ranksandtitles.refresh"),
                button -> ModNetwork.CHANNEL.sendToServer(new C2SOpenRanksScreenPacket())
        ).m_252987_(left + 220, top + 220, 90, 20).m_253136_());

        this.m_142416_(Button.m_253074_(
                Component.m_237115_("screen.ranksandtitles.close"),
                button -> this.m_7379_()
        ).m_252987_(left + 320, top + 220, 80, 20).m_253136_());
    }

    private void addRoleTitleButton(int x, int y) {
        // The titles screen receives this screen and the same payload.
        this.m_142416_(Button.m_253074_(
                Component.m_237115_("screen.ranksandtitles.edit_titles"),
                button -> Minecraft.m_91087_().m_91152_(new RoleTitlesScreen(this, this.payload))
        ).m_252987_(x, y, 180, 20).m_253136_());
    }

    /**
     * Builds one 190x18 button per member on the current page, at rows 0 to 7, followed by the <
     * and > pager buttons.
     */
    private void addMemberButtons(int x, int y) {
        List<FactionMemberView> members = currentMembers();
        int row = 0;

        for (FactionMemberView member : members) {
            // The selected member's row gets a "> " prefix; a null selection is compared as an
            // empty name.
            boolean selected = member.name().equalsIgnoreCase(this.selectedMemberName == null ? "" : this.selectedMemberName);
            Component label = Component.m_237113_((selected ? "> " : "")
                    + member.name() + " - ")
                    .m_7220_(Component.m_237113_(roleTitle(member.role())))
                    .m_7220_(member.online()
                            ? Component.m_237115_("screen.ranksandtitles.online")
                            : Component.m_237115_("screen.ranksandtitles.offline").m_130940_(ChatFormatting.GRAY));

            // The click stores the name, which selectedMember later looks up, and then calls
            // m_232761_.
            this.m_142416_(Button.m_253074_(label, button -> {
                this.selectedMemberName = member.name();
                this.m_232761_();
            }).m_252987_(x, y + row * 18, 190, 18).m_253136_());

            row++;
        }

        int pageCount = getPageCount();

        Button prev = this.m_142416_(Button.m_253074_(Component.m_237113_("<"), button -> {
            // Never goes below page 0; the > handler caps at getPageCount() - 1.
            this.memberPage = Math.max(0, this.memberPage - 1);
            this.m_232761_();
        }).m_252987_(x, y + 148, 20, 18).m_253136_());
        // With 17 members there are 3 pages: on page 0 only > is active, and on page 2 only <,
        // because 2 + 1 < 3 is false.
        prev.f_93623_ = this.memberPage > 0;

        Button next = this.m_142416_(Button.m_253074_(Component.m_237113_(">"), button -> {
            this.memberPage = Math.min(getPageCount() - 1, this.memberPage + 1);
            this.m_232761_();
        }).m_252987_(x + 170, y + 148, 20, 18).m_253136_());
        next.f_93623_ = this.memberPage + 1 < pageCount;
    }

    private void addMemberActionButtons(int x, int y) {
        // One lookup feeds all four buttons. It is empty when nothing is selected or the name is
        // not in the payload.
        Optional<FactionMemberView> selected = selectedMember();

        addActionButton(x, y, "screen.ranksandtitles.set_co_leader", selected, FactionRole.CO_LEADER);
        addActionButton(x, y + 22, "screen.ranksandtitles.set_elder", selected, FactionRole.ELDER);
        // The three rank buttons are 22 px apart; the remove button follows at +70.
        addActionButton(x, y + 44, "screen.ranksandtitles.set_member", selected, FactionRole.MEMBER);

        Button removeButton = this.m_142416_(Button.m_253074_(
                Component.m_237115_("screen.ranksandtitles.remove_member"),
                button -> selected.ifPresent(member -> ModNetwork.CHANNEL.sendToServer(new C2SRemoveMemberPacket(member.name())))
        ).m_252987_(x, y + 70, 180, 20).m_253136_());
        removeButton.f_93623_ = selected.isPresent() && canRemove(selected.get());
    }

    /**
     * Active only when canAssign allows targetRole for the selected member; a click sends that
     * member's name with targetRole.
     */
    private void addActionButton(int x, int y, String key, Optional<FactionMemberView> selected, FactionRole targetRole) {
        Button button = this.m_142416_(Button.m_253074_(
                Component.m_237115_(key),
                press -> selected.ifPresent(member -> ModNetwork.CHANNEL.sendToServer(new C2SSetMemberRankPacket(member.name(), targetRole)))
        ).m_252987_(x, y, 180, 20).m_253136_());
        button.f_93623_ = selected.isPresent() && canAssign(selected.get(), targetRole);
    }

    private void addJoinRequestButtons(int x, int y) {
        List<String> requests = this.payload.joinRequests();
        // Counts how many 20 px rows fit between y and 30 px above the bottom, then clamps the
        // count to 1 through 4. At height 400: top = 55, y = 280, and (400 - 280 - 30) / 20 = 4.
        // At height 300: top = 8, y = 233, and the result is 1.
        int maxRows = Math.max(1, Math.min(4, (this.f_96544_ - y - 30) / 20));
        // With no requests, one inactive placeholder takes the place of the rows.
        if (requests.isEmpty()) {
            Button none = this.m_142416_(Button.m_253074_(
                    Component.m_237115_("screen.ranksandtitles.no_requests"),
                    button -> {
                    }
            ).m_252987_(x, y, 190, 18).m_253136_());
            none.f_93623_ = false;
            return;
        }

        // Only the first maxRows requests are shown.
        int shown = Math.min(requests.size(), maxRows);
        for (int i = 0; i < shown; i++) {
            String requestName = requests.get(i);
            int rowY = y + i * 20;

            // Acts as an inactive label with a no-op handler; accept and deny sit to its right.
            Button name = this.m_142416_(Button.m_253074_(
                    Component.m_237113_(requestName),
                    button -> {
                    }
            ).m_252987_(x, rowY, 110, 18).m_253136_());
            name.f_93623_ = false;

            Button accept = this.m_142416_(Button.m_253074_(
                    Component.m_237115_("screen.ranksandtitles.accept"),
                    button -> ModNetwork.CHANNEL.sendToServer(new C2SApproveJoinRequestPacket(requestName))
            ).m_252987_(x + 114, rowY, 38, 18).m_253136_());
            // Accept and deny are both gated by canAcceptJoinRequests.
            accept.f_93623_ = this.payload.canAcceptJoinRequests();

            Button deny = this.m_142416_(Button.m_253074_(
                    Component.m_237115_("screen.ranksandtitles.deny"),
                    button -> ModNetwork.CHANNEL.sendToServer(new C2SDenyJoinRequestPacket(requestName))
            ).m_252987_(x + 156, rowY, 34, 18).m_253136_());
            deny.f_93623_ = this.payload.canAcceptJoinRequests();
        }
    }

    /**
     * The leader can never be changed and no one can be made leader, and the viewer cannot change
     * their own rank. A leader may set any other rank. A co-leader may only move members and
     * elders between those two ranks. Anyone else may not change ranks. For example, a co-leader
     * viewer cannot promote an elder to CO_LEADER.
     */
    private boolean canAssign(FactionMemberView selected, FactionRole newRole) {
        if (selected.role() == FactionRole.LEADER || newRole == FactionRole.LEADER) {
            return false;
        }

        // When f_91074_ is null, the self check compares against an empty name.
        String selfName = Minecraft.m_91087_().f_91074_ == null ? "" : Minecraft.m_91087_().f_91074_.m_36316_().getName();
        if (selected.name().equalsIgnoreCase(selfName)) {
            return false;
        }

        if (this.payload.viewerRole() == FactionRole.LEADER) {
            return true;
        }

        if (this.payload.viewerRole() == FactionRole.CO_LEADER) {
            return (selected.role() == FactionRole.MEMBER || selected.role() == FactionRole.ELDER)
                    && (newRole == FactionRole.MEMBER || newRole == FactionRole.ELDER);
        }

        return false;
    }

    /**
     * The leader and the viewer themselves can never be removed. A leader removes anyone else, a
     * co-leader removes elders and members, an elder removes only members, and a member removes no
     * one.
     */
    private boolean canRemove(FactionMemberView selected) {
        if (selected.role() == FactionRole.LEADER) {
            return false;
        }

        String selfName = Minecraft.m_91087_().f_91074_ == null ? "" : Minecraft.m_91087_().f_91074_.m_36316_().getName();
        if (selected.name().equalsIgnoreCase(selfName)) {
            return false;
        }

        if (this.payload.viewerRole() == FactionRole.LEADER) {
            return true;
        }

        if (this.payload.viewerRole() == FactionRole.CO_LEADER) {
            return selected.role() == FactionRole.ELDER || selected.role() == FactionRole.MEMBER;
        }

        return this.payload.viewerRole() == FactionRole.ELDER && selected.role() == FactionRole.MEMBER;
    }

    /**
     * Searches the full member list rather than the current page, so a selection made on one page
     * still shows after paging.
     */
    private Optional<FactionMemberView> selectedMember() {
        if (this.selectedMemberName == null) {
            return Optional.empty();
        }

        return this.payload.members().stream()
                .filter(member -> member.name().equalsIgnoreCase(this.selectedMemberName))
                .findFirst();
    }

    /**
     * Covers all four roles; a null role would throw NullPointerException when the switch runs.
     */
    private String roleTitle(FactionRole role) {
        return switch (role) {
            case LEADER -> this.payload.leaderTitle();
            case CO_LEADER -> this.payload.coLeaderTitle();
            case ELDER -> this.payload.elderTitle();
            case MEMBER -> this.payload.memberTitle();
        };
    }

    /**
     * For example, page 1 with 10 members gives from = 8 and to = 10, so two rows. An empty list
     * gives 0 and 0, which returns an empty list.
     */
    private List<FactionMemberView> currentMembers() {
        int from = this.memberPage * MEMBERS_PER_PAGE;
        int to = Math.min(this.payload.members().size(), from + MEMBERS_PER_PAGE);
        if (from >= to) {
            return List.of();
        }

        // subList is a view backed by the payload's list.
        return this.payload.members().subList(from, to);
    }

    /**
     * Ceiling division with at least one page: 0 members give 1, 8 give 1, and 9 give 2.
     */
    private int getPageCount() {
        return Math.max(1, (this.payload.members().size() + MEMBERS_PER_PAGE - 1) / MEMBERS_PER_PAGE);
    }

    private void clampPage() {
        this.memberPage = Math.max(0, Math.min(this.memberPage, getPageCount() - 1));
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // m_280273_ runs before super.m_88315_ and the text is drawn after both, so the labels are
        // drawn last.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        // Must match the origin formulas in m_7856_, otherwise the labels drift away from their
        // buttons.
        int left = Math.max(8, this.f_96543_ / 2 - 210);
        int top = Math.max(8, this.f_96544_ / 2 - 145);

        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, top + 10, 0xFFFFFF);

        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("screen.ranksandtitles.faction"), left + 14, top + 26, 0xE0E0E0, false);
        guiGraphics.m_280614_(this.f_96547_, Component.m_237113_(this.payload.factionDisplayName()), left + 80, top + 26, 0xFFFFFF, false);

        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("screen.ranksandtitles.your_role"), left + 14, top + 38, 0xE0E0E0, false);
        guiGraphics.m_280614_(this.f_96547_, Component.m_237113_(roleTitle(this.payload.viewerRole())), left + 80, top + 38, 0xFFFFFF, false);

        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("screen.ranksandtitles.members"), left + 14, top + 50, 0xE0E0E0, false);
        // Shown one-based, for example "1" of "3" for memberPage 0 with 17 members.
        guiGraphics.m_280614_(this.f_96547_, Component.m_237110_("screen.ranksandtitles.members_page", this.memberPage + 1, getPageCount()), left + 150, top + 210, 0xA0A0A0, false);

        Optional<FactionMemberView> selected = selectedMember();
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("screen.ranksandtitles.selected"), left + 220, top + 27, 0xE0E0E0, false);
        // Shows the selected member's name and role title, or the "none" text when the lookup is
        // empty.
        guiGraphics.m_280614_(this.f_96547_, selected.map(member -> Component.m_237113_(member.name() + " - " + roleTitle(member.role()))).orElse(Component.m_237115_("screen.ranksandtitles.none")), left + 220, top + 39, 0xFFFFFF, false);

        // Each role line draws the short role label at left + 14 and that role's payload title at
        // left + 86.
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("screen.ranksandtitles.role_titles"), left + 14, top + 130, 0xE0E0E0, false);
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("screen.ranksandtitles.leader_short"), left + 14, top + 142, 0xD0D0D0, false);
        guiGraphics.m_280614_(this.f_96547_, Component.m_237113_(this.payload.leaderTitle()), left + 86, top + 142, 0xFFFFFF, false);
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("screen.ranksandtitles.co_leader_short"), left + 14, top + 154, 0xD0D0D0, false);
        guiGraphics.m_280614_(this.f_96547_, Component.m_237113_(this.payload.coLeaderTitle()), left + 86, top + 154, 0xFFFFFF, false);
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("screen.ranksandtitles.elder_short"), left + 14, top + 166, 0xD0D0D0, false);
        guiGraphics.m_280614_(this.f_96547_, Component.m_237113_(this.payload.elderTitle()), left + 86, top + 166, 0xFFFFFF, false);
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("screen.ranksandtitles.member_short"), left + 14, top + 178, 0xD0D0D0, false);
        guiGraphics.m_280614_(this.f_96547_, Component.m_237113_(this.payload.memberTitle()), left + 86, top + 178, 0xFFFFFF, false);

        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("screen.ranksandtitles.join_requests"), left + 14, top + 238, 0xE0E0E0, false);
    }
}
