/*
 * Snapshot of one faction that the server builds for a viewer's ranks screen: identity, the
 * viewer's role and permission flags, the four role titles, the member list and the pending join
 * request names. The write method serializes each field in a fixed order. The read method parses
 * them back in the same order and builds a new instance. The constructor copies both lists, so a
 * payload's lists stay unchanged after creation.
 */
package com.welrelix.ranksandtitles.network;

import com.welrelix.ranksandtitles.faction.FactionMemberView;
import com.welrelix.ranksandtitles.faction.FactionRole;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;

public record FactionScreenPayload(String factionId,
                                   String factionDisplayName,
                                   FactionRole viewerRole,
                                   boolean canManageRanks,
                                   boolean canAcceptJoinRequests,
                                   boolean canClaimLand,
                                   boolean canSetDiplomacy,
                                   String leaderTitle,
                                   String coLeaderTitle,
                                   String elderTitle,
                                   String memberTitle,
                                   List<FactionMemberView> members,
                                   List<String> joinRequests) {

    /**
     * List.copyOf gives unmodifiable copies and throws NullPointerException if a list or any
     * element in it is null, so callers must pass non-null lists without null entries.
     */
    public FactionScreenPayload {
        members = List.copyOf(members);
        joinRequests = List.copyOf(joinRequests);
    }

    /**
     * Layout: two strings, the viewer role, four flags, four titles, then a count-prefixed member
     * list and a count-prefixed request list; read must match it exactly.
     */
    public void write(FriendlyByteBuf buf) {
        buf.m_130070_(factionId);
        buf.m_130070_(factionDisplayName);
        buf.m_130068_(viewerRole);
        buf.writeBoolean(canManageRanks);
        buf.writeBoolean(canAcceptJoinRequests);
        buf.writeBoolean(canClaimLand);
        buf.writeBoolean(canSetDiplomacy);
        buf.m_130070_(leaderTitle);
        buf.m_130070_(coLeaderTitle);
        buf.m_130070_(elderTitle);
        buf.m_130070_(memberTitle);
        // An int count precedes the entries so read knows how many to parse. For example, 2
        // members and 1 request give int 2, two name-role-online triples, int 1, then one string.
        buf.writeInt(members.size());
        for (FactionMemberView member : members) {
            buf.m_130070_(member.name());
            buf.m_130068_(member.role());
            buf.writeBoolean(member.online());
        }
        buf.writeInt(joinRequests.size());
        for (String request : joinRequests) {
            buf.m_130070_(request);
        }
    }

    /**
     * Reads fields in exactly the order write emits them; any change to one method needs the same
     * change in the other.
     */
    public static FactionScreenPayload read(FriendlyByteBuf buf) {
        String factionId = buf.m_130277_();
        String factionDisplayName = buf.m_130277_();
        FactionRole viewerRole = buf.m_130066_(FactionRole.class);
        boolean canManageRanks = buf.readBoolean();
        boolean canAcceptJoinRequests = buf.readBoolean();
        boolean canClaimLand = buf.readBoolean();
        boolean canSetDiplomacy = buf.readBoolean();
        String leaderTitle = buf.m_130277_();
        String coLeaderTitle = buf.m_130277_();
        String elderTitle = buf.m_130277_();
        String memberTitle = buf.m_130277_();

        // The count sizes the list up front; a negative count makes the ArrayList constructor
        // throw IllegalArgumentException, and zero gives an empty list.
        int memberCount = buf.readInt();
        List<FactionMemberView> members = new ArrayList<>(memberCount);
        for (int i = 0; i < memberCount; i++) {
            String name = buf.m_130277_();
            // Name, role and online are read in the same order write sends them for each member.
            FactionRole role = buf.m_130066_(FactionRole.class);
            boolean online = buf.readBoolean();
            members.add(new FactionMemberView(name, role, online));
        }

        // The request count follows the member entries, so it is only correct once every member
        // has been read.
        int requestCount = buf.readInt();
        List<String> joinRequests = new ArrayList<>(requestCount);
        for (int i = 0; i < requestCount; i++) {
            joinRequests.add(buf.m_130277_());
        }

        // Passing the ArrayLists through the constructor replaces them with unmodifiable copies.
        return new FactionScreenPayload(
                factionId,
                factionDisplayName,
                viewerRole,
                canManageRanks,
                canAcceptJoinRequests,
                canClaimLand,
                canSetDiplomacy,
                leaderTitle,
                coLeaderTitle,
                elderTitle,
                memberTitle,
                members,
                joinRequests
        );
    }
}
