package com.welrelix.ranksandtitles.data;

import com.welrelix.ranksandtitles.faction.FactionRole;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class FactionRoleSavedData extends SavedData {
    private static final String DATA_NAME = "ranks_and_titles_roles";
    private static final String KEY_FACTIONS = "Factions";
    private static final String KEY_FACTION_ID = "FactionId";
    private static final String KEY_MEMBERS = "Members";
    private static final String KEY_MEMBER_NAME = "Name";
    private static final String KEY_MEMBER_ROLE = "Role";
    private static final String KEY_TITLES = "Titles";
    private static final String KEY_TITLE_ROLE = "Role";
    private static final String KEY_TITLE_VALUE = "Title";

    private final Map<String, Map<String, FactionRole>> rolesByFaction = new HashMap<>();
    private final Map<String, Map<FactionRole, String>> titlesByFaction = new HashMap<>();

    public static FactionRoleSavedData get(ServerLevel level) {
        DimensionDataStorage storage = level.m_7654_().m_129783_().m_8895_();
        return storage.m_164861_(FactionRoleSavedData::load, FactionRoleSavedData::new, DATA_NAME);
    }

    public static FactionRoleSavedData load(CompoundTag root) {
        FactionRoleSavedData data = new FactionRoleSavedData();
        // 10 is the NBT compound tag type
        ListTag factions = root.m_128437_(KEY_FACTIONS, 10);

        for (int i = 0; i < factions.size(); i++) {
            CompoundTag factionTag = factions.m_128728_(i);
            String factionId = factionTag.m_128461_(KEY_FACTION_ID);
            if (factionId.isBlank()) {
                continue;
            }

            ListTag members = factionTag.m_128437_(KEY_MEMBERS, 10);
            Map<String, FactionRole> memberRoles = new HashMap<>();
            for (int j = 0; j < members.size(); j++) {
                CompoundTag memberTag = members.m_128728_(j);
                String member = normalize(memberTag.m_128461_(KEY_MEMBER_NAME));
                FactionRole role = FactionRole.fromName(memberTag.m_128461_(KEY_MEMBER_ROLE));
                if (!member.isBlank() && role != FactionRole.MEMBER) {
                    memberRoles.put(member, role);
                }
            }
            if (!memberRoles.isEmpty()) {
                data.rolesByFaction.put(factionId, memberRoles);
            }

            ListTag titles = factionTag.m_128437_(KEY_TITLES, 10);
            Map<FactionRole, String> roleTitles = new HashMap<>();
            for (int j = 0; j < titles.size(); j++) {
                CompoundTag titleTag = titles.m_128728_(j);
                FactionRole role = FactionRole.fromName(titleTag.m_128461_(KEY_TITLE_ROLE));
                String title = sanitizeTitle(titleTag.m_128461_(KEY_TITLE_VALUE));
                if (!title.isBlank() && !defaultRoleTitle(role).equals(title)) {
                    roleTitles.put(role, title);
                }
            }
            if (!roleTitles.isEmpty()) {
                data.titlesByFaction.put(factionId, roleTitles);
            }
        }

        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag root) {
        ListTag factions = new ListTag();
        Set<String> allFactionIds = new HashSet<>();
        allFactionIds.addAll(this.rolesByFaction.keySet());
        allFactionIds.addAll(this.titlesByFaction.keySet());

        for (String factionId : allFactionIds) {
            CompoundTag factionTag = new CompoundTag();
            factionTag.m_128359_(KEY_FACTION_ID, factionId);

            Map<String, FactionRole> roleEntries = this.rolesByFaction.getOrDefault(factionId, Map.of());
            ListTag members = new ListTag();
            for (Map.Entry<String, FactionRole> memberEntry : roleEntries.entrySet()) {
                if (memberEntry.getValue() == FactionRole.MEMBER) {
                    continue;
                }

                CompoundTag memberTag = new CompoundTag();
                memberTag.m_128359_(KEY_MEMBER_NAME, memberEntry.getKey());
                memberTag.m_128359_(KEY_MEMBER_ROLE, memberEntry.getValue().name());
                members.add(memberTag);
            }
            if (!members.isEmpty()) {
                factionTag.m_128365_(KEY_MEMBERS, members);
            }

            Map<FactionRole, String> titleEntries = this.titlesByFaction.getOrDefault(factionId, Map.of());
            ListTag titles = new ListTag();
            for (Map.Entry<FactionRole, String> titleEntry : titleEntries.entrySet()) {
                String sanitized = sanitizeTitle(titleEntry.getValue());
                if (sanitized.isBlank() || defaultRoleTitle(titleEntry.getKey()).equals(sanitized)) {
                    continue;
                }

                CompoundTag titleTag = new CompoundTag();
                titleTag.m_128359_(KEY_TITLE_ROLE, titleEntry.getKey().name());
                titleTag.m_128359_(KEY_TITLE_VALUE, sanitized);
                titles.add(titleTag);
            }
            if (!titles.isEmpty()) {
                factionTag.m_128365_(KEY_TITLES, titles);
            }

            if (!members.isEmpty() || !titles.isEmpty()) {
                factions.add(factionTag);
            }
        }

        root.m_128365_(KEY_FACTIONS, factions);
        return root;
    }

    public FactionRole getRole(String factionId, String playerName) {
        if (factionId == null || playerName == null) {
            return FactionRole.MEMBER;
        }

        Map<String, FactionRole> roles = this.rolesByFaction.get(factionId);
        if (roles == null) {
            return FactionRole.MEMBER;
        }

        return roles.getOrDefault(normalize(playerName), FactionRole.MEMBER);
    }

    public void setRole(String factionId, String playerName, FactionRole role) {
        if (factionId == null || factionId.isBlank() || playerName == null || playerName.isBlank()) {
            return;
        }

        if (role == null || role == FactionRole.MEMBER) {
            this.removeRole(factionId, playerName);
            return;
        }

        this.rolesByFaction
                .computeIfAbsent(factionId, ignored -> new HashMap<>())
                .put(normalize(playerName), role);
        this.m_77762_();
    }

    public void removeRole(String factionId, String playerName) {
        if (factionId == null || playerName == null) {
            return;
        }

        Map<String, FactionRole> roles = this.rolesByFaction.get(factionId);
        if (roles == null) {
            return;
        }

        if (roles.remove(normalize(playerName)) != null) {
            if (roles.isEmpty()) {
                this.rolesByFaction.remove(factionId);
            }
            this.m_77762_();
        }
    }

    public void pruneFactionMembers(String factionId, Collection<String> validMemberNames) {
        if (factionId == null) {
            return;
        }

        Map<String, FactionRole> roles = this.rolesByFaction.get(factionId);
        if (roles == null || roles.isEmpty()) {
            return;
        }

        Set<String> validNames = validMemberNames.stream()
                .map(FactionRoleSavedData::normalize)
                .collect(Collectors.toSet());

        if (roles.entrySet().removeIf(entry -> !validNames.contains(entry.getKey()))) {
            if (roles.isEmpty()) {
                this.rolesByFaction.remove(factionId);
            }
            this.m_77762_();
        }
    }

    public String getRoleTitle(String factionId, FactionRole role) {
        if (factionId == null || role == null) {
            return defaultRoleTitle(role == null ? FactionRole.MEMBER : role);
        }

        Map<FactionRole, String> roleTitles = this.titlesByFaction.get(factionId);
        if (roleTitles == null) {
            return defaultRoleTitle(role);
        }

        return roleTitles.getOrDefault(role, defaultRoleTitle(role));
    }

    public void setRoleTitle(String factionId, FactionRole role, String title) {
        if (factionId == null || factionId.isBlank() || role == null) {
            return;
        }

        String sanitized = sanitizeTitle(title);
        String defaultTitle = defaultRoleTitle(role);
        if (sanitized.isBlank() || defaultTitle.equals(sanitized)) {
            Map<FactionRole, String> roleTitles = this.titlesByFaction.get(factionId);
            if (roleTitles != null && roleTitles.remove(role) != null) {
                if (roleTitles.isEmpty()) {
                    this.titlesByFaction.remove(factionId);
                }
                this.m_77762_();
            }
            return;
        }

        this.titlesByFaction
                .computeIfAbsent(factionId, ignored -> new HashMap<>())
                .put(role, sanitized);
        this.m_77762_();
    }

    public static String defaultRoleTitle(FactionRole role) {
        return switch (role) {
            case LEADER -> "Leader";
            case CO_LEADER -> "Co-Leader";
            case ELDER -> "Elder";
            case MEMBER -> "Member";
        };
    }

    private static String normalize(String value) {
        return value == null ? "" : value.toLowerCase(Locale.ROOT).trim();
    }

    // Strips control characters and limits the title to 24 characters.
    private static String sanitizeTitle(String value) {
        if (value == null) {
            return "";
        }

        String cleaned = value.replaceAll("[\\u0000-\\u001F\\u007F]", "").trim();
        if (cleaned.length() > 24) {
            return cleaned.substring(0, 24).trim();
        }

        return cleaned;
    }
}
