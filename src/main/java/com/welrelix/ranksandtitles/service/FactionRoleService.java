/*
 * Handles faction rank actions that a player triggers on the server. Each public action builds a
 * fresh Context from the actor's scoreboard team, the matching recruits faction and the per-level
 * saved role data. It then checks the actor's role against the permission rules before it changes
 * roles, members, join requests or titles. After a successful change it calls sendUpdatedScreen,
 * which prunes saved roles to current members and sends the ranks screen back to the actor.
 * Failures are shown as red translatable chat messages, and no action here can grant the leader
 * role, which is derived from the faction itself.
 */
package com.welrelix.ranksandtitles.service;

import com.welrelix.ranksandtitles.data.FactionRoleSavedData;
import com.welrelix.ranksandtitles.faction.FactionMemberView;
import com.welrelix.ranksandtitles.faction.FactionRole;
import com.welrelix.ranksandtitles.network.FactionScreenPayload;
import com.welrelix.ranksandtitles.network.ModNetwork;
import com.welrelix.ranksandtitles.network.S2COpenDiplomacyScreenPacket;
import com.welrelix.ranksandtitles.network.S2COpenRanksScreenPacket;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.world.RecruitsFaction;
import com.talhanation.recruits.world.RecruitsFactionManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.scores.PlayerTeam;

public final class FactionRoleService {
    /**
     * A private constructor, since the class has only static methods.
     */
    private FactionRoleService() {
    }

    public static void openScreen(ServerPlayer actor) {
        // withContext runs first so that a player without a faction gets the no_faction message;
        // sendUpdatedScreen then builds its own context again.
        withContext(actor, ctx -> sendUpdatedScreen(ctx.actor()));
    }

    public static void openDiplomacyScreen(ServerPlayer actor) {
        // The packet's flag is true only for leader and co-leader, the same rule canSetDiplomacy
        // applies elsewhere.
        withContext(actor, ctx -> ModNetwork.sendToPlayer(
                new S2COpenDiplomacyScreenPacket(canSetDiplomacy(ctx.actorRole())), actor));
    }

    public static void claimLand(ServerPlayer actor, ChunkPos chunkPos, boolean claimArea) {
        // Passes the already resolved role and faction so the claim logic does not have to look
        // them up again.
        withContext(actor, ctx -> FactionClaimService.claimLand(actor, ctx.actorRole(), ctx.faction(), chunkPos, claimArea));
    }

    public static void setMemberRank(ServerPlayer actor, String targetName, FactionRole newRole) {
        withContext(actor, ctx -> {
            // Matching ignores case and surrounding spaces, so "  steve" finds "Steve", and the
            // stored spelling is used from here on.
            Optional<String> matchedTarget = findNameIgnoreCase(ctx.factionPlayers(), targetName);
            if (matchedTarget.isEmpty()) {
                fail(actor, "message.ranksandtitles.member_not_found");
                return;
            }

            String resolvedTarget = matchedTarget.get();
            // Blocks edits to the faction leader and to the actor's own name, even when the actor
            // is the leader.
            if (isLeader(ctx.faction(), resolvedTarget) || isSameName(actor.m_36316_().getName(), resolvedTarget)) {
                fail(actor, "message.ranksandtitles.cannot_edit_leader");
                return;
            }

            // The leader's role comes from the faction's leader name, while everyone else's comes
            // from saved data.
            FactionRole targetRole = resolveRole(ctx, resolvedTarget);
            if (!canAssign(ctx.actorRole(), targetRole, newRole)) {
                fail(actor, "message.ranksandtitles.no_permission");
                return;
            }

            // The role is keyed by team id and the stored member name, not by the text the actor
            // typed.
            ctx.savedData().setRole(ctx.team().m_5758_(), resolvedTarget, newRole);
            sendUpdatedScreen(actor);
        });
    }

    public static void approveJoinRequest(ServerPlayer actor, String targetName) {
        withContext(actor, ctx -> {
            // Elders may accept joins as well as leaders and co-leaders.
            if (!canAcceptJoin(ctx.actorRole())) {
                fail(actor, "message.ranksandtitles.no_permission");
                return;
            }

            Optional<String> requestName = findNameIgnoreCase(ctx.faction().getJoinRequests(), targetName);
            if (requestName.isEmpty()) {
                fail(actor, "message.ranksandtitles.request_not_found");
                return;
            }

            String resolvedRequest = requestName.get();
            // Looks up the requester among online players by name; a null result means they are
            // offline and nothing is changed.
            ServerPlayer target = actor.m_20194_().m_6846_().m_11255_(resolvedRequest);
            if (target == null) {
                fail(actor, "message.ranksandtitles.member_must_be_online");
                return;
            }

            FactionEvents.addPlayerToTeam(actor, ctx.level(), ctx.team().m_5758_(), resolvedRequest);
            // Clears any saved role left under that name, for example from an earlier membership,
            // after the player has been added.
            ctx.savedData().removeRole(ctx.team().m_5758_(), resolvedRequest);
            sendUpdatedScreen(actor);
        });
    }

    public static void denyJoinRequest(ServerPlayer actor, String targetName) {
        withContext(actor, ctx -> {
            if (!canAcceptJoin(ctx.actorRole())) {
                fail(actor, "message.ranksandtitles.no_permission");
                return;
            }

            Optional<String> requestName = findNameIgnoreCase(ctx.faction().getJoinRequests(), targetName);
            if (requestName.isEmpty()) {
                fail(actor, "message.ranksandtitles.request_not_found");
                return;
            }

            // Only the request is removed here; the save and the broadcast below run only while
            // the recruits manager is present.
            ctx.faction().removeJoinRequest(requestName.get());
            RecruitsFactionManager manager = FactionEvents.recruitsFactionManager;
            if (manager != null) {
                manager.save(ctx.level());
                manager.broadcastFactionsToAll(ctx.level());
            }
            sendUpdatedScreen(actor);
        });
    }

    public static void removeMember(ServerPlayer actor, String targetName) {
        withContext(actor, ctx -> {
            Optional<String> matchedTarget = findNameIgnoreCase(ctx.factionPlayers(), targetName);
            if (matchedTarget.isEmpty()) {
                fail(actor, "message.ranksandtitles.member_not_found");
                return;
            }

            String resolvedTarget = matchedTarget.get();
            if (isLeader(ctx.faction(), resolvedTarget) || isSameName(actor.m_36316_().getName(), resolvedTarget)) {
                fail(actor, "message.ranksandtitles.cannot_edit_leader");
                return;
            }

            FactionRole targetRole = resolveRole(ctx, resolvedTarget);
            // canRemove enforces the hierarchy: leader over all non-leaders, co-leader over elders
            // and members, elder over members.
            if (!canRemove(ctx.actorRole(), targetRole)) {
                fail(actor, "message.ranksandtitles.no_permission");
                return;
            }

            // The target must be online because the team removal call takes the player object, not
            // only the name.
            ServerPlayer targetPlayer = actor.m_20194_().m_6846_().m_11255_(resolvedTarget);
            if (targetPlayer == null) {
                fail(actor, "message.ranksandtitles.member_must_be_online");
                return;
            }

            FactionEvents.tryToRemoveFromTeam(ctx.team(), actor, targetPlayer, ctx.level(), resolvedTarget, true);
            // The saved role is dropped after the team removal, so a kicked player does not keep a
            // rank if they rejoin.
            ctx.savedData().removeRole(ctx.team().m_5758_(), resolvedTarget);
            sendUpdatedScreen(actor);
        });
    }

    public static void sendUpdatedScreen(ServerPlayer actor) {
        withContext(actor, ctx -> {
            // Prunes roles for names that are no longer faction players before the payload reads
            // them, so the saved data does not keep entries for departed members.
            ctx.savedData().pruneFactionMembers(ctx.team().m_5758_(), ctx.factionPlayers());
            FactionScreenPayload payload = buildPayload(ctx);
            ModNetwork.sendToPlayer(new S2COpenRanksScreenPacket(payload), actor);
        });
    }

    public static void updateRoleTitles(ServerPlayer actor, String leaderTitle, String coLeaderTitle, String elderTitle, String memberTitle) {
        withContext(actor, ctx -> {
            // Only leader and co-leader may rename titles, and all four titles are written in the
            // same call.
            if (!canManageRanks(ctx.actorRole())) {
                fail(actor, "message.ranksandtitles.no_permission");
                return;
            }

            String factionId = ctx.team().m_5758_();
            ctx.savedData().setRoleTitle(factionId, FactionRole.LEADER, leaderTitle);
            ctx.savedData().setRoleTitle(factionId, FactionRole.CO_LEADER, coLeaderTitle);
            ctx.savedData().setRoleTitle(factionId, FactionRole.ELDER, elderTitle);
            ctx.savedData().setRoleTitle(factionId, FactionRole.MEMBER, memberTitle);
            sendUpdatedScreen(actor);
        });
    }

    /**
     * Builds the ranks screen data from one Context. The permission flags use the same rules as
     * the actions, so the screen shows what the server will allow.
     */
    private static FactionScreenPayload buildPayload(Context ctx) {
        MinecraftServer server = ctx.actor().m_20194_();
        List<FactionMemberView> members = new ArrayList<>();
        for (String memberName : ctx.factionPlayers()) {
            FactionRole role = resolveRole(ctx, memberName);
            // A member counts as online when a lookup by name finds a connected player.
            boolean online = server.m_6846_().m_11255_(memberName) != null;
            members.add(new FactionMemberView(memberName, role, online));
        }

        // Higher role weight comes first; within one role, names sort case-insensitively, so
        // "alex" comes before "Bob".
        members.sort(Comparator.comparingInt((FactionMemberView member) -> member.role().weight()).reversed()
                .thenComparing(FactionMemberView::name, String.CASE_INSENSITIVE_ORDER));

        // Copies the join requests so that sorting does not reorder the faction's own list.
        List<String> joinRequests = new ArrayList<>(ctx.faction().getJoinRequests());
        joinRequests.sort(String.CASE_INSENSITIVE_ORDER);

        FactionRole actorRole = ctx.actorRole();
        return new FactionScreenPayload(
                ctx.team().m_5758_(),
                ctx.faction().getTeamDisplayName(),
                actorRole,
                canManageRanks(actorRole),
                canAcceptJoin(actorRole),
                canClaim(actorRole),
                canSetDiplomacy(actorRole),
                ctx.savedData().getRoleTitle(ctx.team().m_5758_(), FactionRole.LEADER),
                ctx.savedData().getRoleTitle(ctx.team().m_5758_(), FactionRole.CO_LEADER),
                ctx.savedData().getRoleTitle(ctx.team().m_5758_(), FactionRole.ELDER),
                ctx.savedData().getRoleTitle(ctx.team().m_5758_(), FactionRole.MEMBER),
                members,
                joinRequests);
    }

    /**
     * The leader check comes first, so a saved role stored under the leader's name is never used
     * for them.
     */
    private static FactionRole resolveRole(Context ctx, String memberName) {
        if (isLeader(ctx.faction(), memberName)) {
            return FactionRole.LEADER;
        }
        return ctx.savedData().getRole(ctx.team().m_5758_(), memberName);
    }

    private static boolean isLeader(RecruitsFaction faction, String memberName) {
        // Returns false when the faction has no leader name, because isSameName treats null as no
        // match.
        return isSameName(faction.getTeamLeaderName(), memberName);
    }

    private static boolean canAcceptJoin(FactionRole actorRole) {
        return actorRole == FactionRole.LEADER || actorRole == FactionRole.CO_LEADER || actorRole == FactionRole.ELDER;
    }

    public static boolean canClaim(FactionRole actorRole) {
        return actorRole == FactionRole.LEADER || actorRole == FactionRole.CO_LEADER;
    }

    private static boolean canSetDiplomacy(FactionRole actorRole) {
        return actorRole == FactionRole.LEADER || actorRole == FactionRole.CO_LEADER;
    }

    private static boolean canManageRanks(FactionRole actorRole) {
        return actorRole == FactionRole.LEADER || actorRole == FactionRole.CO_LEADER;
    }

    /**
     * newRole LEADER is always refused. For example, a co-leader may move a Member to Elder, but
     * may not make an Elder a CO_LEADER; elders and members cannot assign at all.
     */
    private static boolean canAssign(FactionRole actorRole, FactionRole targetRole, FactionRole newRole) {
        if (newRole == FactionRole.LEADER) {
            return false;
        }
        if (actorRole == FactionRole.LEADER) {
            // Leader can reassign anyone except another leader
            return targetRole != FactionRole.LEADER;
        }
        if (actorRole == FactionRole.CO_LEADER) {
            // Co-leaders can only move between Member and Elder
            return (targetRole == FactionRole.MEMBER || targetRole == FactionRole.ELDER)
                    && (newRole == FactionRole.MEMBER || newRole == FactionRole.ELDER);
        }
        return false;
    }

    private static boolean canRemove(FactionRole actorRole, FactionRole targetRole) {
        // Nobody, including the leader, can remove the leader.
        if (targetRole == FactionRole.LEADER) {
            return false;
        }
        if (actorRole == FactionRole.LEADER) {
            // Leader can remove any non-leader, including co-leaders and elders
            return true;
        }
        if (actorRole == FactionRole.CO_LEADER) {
            return targetRole == FactionRole.ELDER || targetRole == FactionRole.MEMBER;
        }
        if (actorRole == FactionRole.ELDER) {
            return targetRole == FactionRole.MEMBER;
        }
        return false;
    }

    /**
     * The single gate for every action: without a valid context the callback never runs and the
     * actor sees no_faction.
     */
    private static void withContext(ServerPlayer actor, Consumer<Context> callback) {
        Optional<Context> context = createContext(actor);
        if (context.isEmpty()) {
            fail(actor, "message.ranksandtitles.no_faction");
            return;
        }
        callback.accept(context.get());
    }

    /**
     * Returns empty when the actor is null, is not on a player team, the recruits manager is
     * unset, or no faction matches the team id.
     */
    private static Optional<Context> createContext(ServerPlayer actor) {
        if (actor == null) {
            return Optional.empty();
        }

        if (!(actor.m_5647_() instanceof PlayerTeam team)) {
            return Optional.empty();
        }

        RecruitsFactionManager manager = FactionEvents.recruitsFactionManager;
        if (manager == null) {
            return Optional.empty();
        }

        // The team's string id doubles as the faction id and as the key for saved roles and
        // titles.
        RecruitsFaction faction = manager.getFactionByStringID(team.m_5758_());
        if (faction == null) {
            return Optional.empty();
        }

        ServerLevel level = actor.m_284548_();
        FactionRoleSavedData savedData = FactionRoleSavedData.get(level);

        // The member list is built from the team's entries, with non-player entries filtered out.
        List<String> factionPlayers = getFactionPlayers(team.m_6809_(), faction);
        // Leader status here is matched by profile name; every other actor gets the saved role for
        // that name.
        FactionRole actorRole = isLeader(faction, actor.m_36316_().getName())
                ? FactionRole.LEADER
                : savedData.getRole(team.m_5758_(), actor.m_36316_().getName());

        return Optional.of(new Context(actor, level, team, faction, factionPlayers, actorRole, savedData));
    }

    private static Optional<String> findNameIgnoreCase(Collection<String> names, String query) {
        // A null query matches nothing; otherwise the first match in iteration order is returned.
        if (query == null) {
            return Optional.empty();
        }

        for (String candidate : names) {
            if (isSameName(candidate, query)) {
                return Optional.of(candidate);
            }
        }
        return Optional.empty();
    }

    private static boolean isSameName(String left, String right) {
        // Null never matches, even when both sides are null.
        if (left == null || right == null) {
            return false;
        }
        return normalize(left).equals(normalize(right));
    }

    private static String normalize(String value) {
        // Locale.ROOT keeps lowercasing the same on every server locale; trim removes surrounding
        // spaces after lowercasing.
        return value.toLowerCase(Locale.ROOT).trim();
    }

    /**
     * Skips null, blank and UUID-shaped entries, then appends the leader if missing. For example,
     * entries "Steve", an entity UUID and "" with leader "Alex" give ["Steve", "Alex"].
     */
    private static List<String> getFactionPlayers(Collection<String> teamEntries, RecruitsFaction faction) {
        List<String> players = new ArrayList<>();
        for (String entry : teamEntries) {
            if (entry == null || entry.isBlank() || isEntityUuidEntry(entry)) {
                continue;
            }
            players.add(entry);
        }

        if (faction != null && faction.getTeamLeaderName() != null && !faction.getTeamLeaderName().isBlank()) {
            // A case-insensitive check, so a leader listed as "alex" is not added again as "Alex".
            boolean hasLeader = players.stream().anyMatch(name -> isSameName(name, faction.getTeamLeaderName()));
            if (!hasLeader) {
                players.add(faction.getTeamLeaderName());
            }
        }
        return players;
    }

    // Team entries that parse as UUIDs belong to entities, not players
    private static boolean isEntityUuidEntry(String entry) {
        try {
            // UUID.fromString throws IllegalArgumentException for ordinary player names, so only
            // text in UUID form returns true.
            UUID.fromString(entry);
            return true;
        } catch (IllegalArgumentException ignored) {
            return false;
        }
    }

    /**
     * A package-private helper that reuses fail's red message style for claim payment failures.
     */
    static void failPayment(ServerPlayer player) {
        fail(player, "message.ranksandtitles.claim_payment");
    }

    static void failInvalidClaim(ServerPlayer player) {
        fail(player, "message.ranksandtitles.claim_invalid");
    }

    /**
     * A null player is ignored silently; args fill the placeholders of the translation key.
     */
    private static void fail(ServerPlayer player, String translationKey, Object... args) {
        if (player == null) {
            return;
        }
        player.m_213846_(Component.m_237110_(translationKey, args).m_130940_(ChatFormatting.RED));
    }

    /**
     * Falls back to MEMBER whenever the team, the manager or the faction is missing, so callers
     * always get a role.
     */
    public static FactionRole resolveRoleForPlayer(ServerPlayer player) {
        if (player == null) {
            return FactionRole.MEMBER;
        }

        if (!(player.m_5647_() instanceof PlayerTeam team)) {
            return FactionRole.MEMBER;
        }

        RecruitsFactionManager manager = FactionEvents.recruitsFactionManager;
        if (manager == null) {
            return FactionRole.MEMBER;
        }

        RecruitsFaction faction = manager.getFactionByStringID(team.m_5758_());
        if (faction == null) {
            return FactionRole.MEMBER;
        }

        // Unlike createContext, the leader here is matched by UUID instead of by name.
        if (faction.getTeamLeaderUUID() != null && faction.getTeamLeaderUUID().equals(player.m_20148_())) {
            return FactionRole.LEADER;
        }

        FactionRoleSavedData savedData = FactionRoleSavedData.get(player.m_284548_());
        // Non-leaders get whatever role is saved under their profile name for this team id.
        return savedData.getRole(team.m_5758_(), player.m_36316_().getName());
    }

    public static String resolveRoleTitleForPlayer(ServerPlayer player) {
        FactionRole role = resolveRoleForPlayer(player);
        // With no player or no team, the role is always MEMBER, so this returns the default MEMBER
        // title.
        if (player == null || !(player.m_5647_() instanceof PlayerTeam team)) {
            return FactionRoleSavedData.defaultRoleTitle(role);
        }

        // When there is a team but no faction, the role is still MEMBER, and the saved title for
        // that team id is used.
        FactionRoleSavedData savedData = FactionRoleSavedData.get(player.m_284548_());
        return savedData.getRoleTitle(team.m_5758_(), role);
    }

    /**
     * A snapshot built for each call and never cached, so each action sees the current team,
     * faction and saved data.
     */
    private record Context(
            ServerPlayer actor,
            ServerLevel level,
            PlayerTeam team,
            RecruitsFaction faction,
            List<String> factionPlayers,
            FactionRole actorRole,
            FactionRoleSavedData savedData) {
    }
}
