/*
 * Fixed set of faction ranks, each with a numeric weight running from 3 for LEADER down to 0 for
 * MEMBER and a translation key for its on-screen name.
 */
package com.welrelix.ranksandtitles.faction;

import net.minecraft.network.chat.Component;

public enum FactionRole {
    LEADER(3, "role.ranksandtitles.leader"),
    CO_LEADER(2, "role.ranksandtitles.co_leader"),
    ELDER(1, "role.ranksandtitles.elder"),
    MEMBER(0, "role.ranksandtitles.member");

    private final int weight;
    private final String translationKey;

    FactionRole(int weight, String translationKey) {
        this.weight = weight;
        this.translationKey = translationKey;
    }

    /**
     * Larger weight means a higher rank, for example CO_LEADER gives 2 and ELDER gives 1.
     */
    public int weight() {
        return this.weight;
    }

    public Component displayName() {
        return Component.m_237115_(this.translationKey);
    }

    /**
     * Matches constant names ignoring case, so "co_leader" gives CO_LEADER; any unmatched text,
     * including null, falls back to MEMBER instead of failing.
     */
    public static FactionRole fromName(String raw) {
        for (FactionRole role : values()) {
            if (role.name().equalsIgnoreCase(raw)) {
                return role;
            }
        }
        return MEMBER;
    }
}
