/*
 * Immutable snapshot of one faction member's name, role and online flag.
 */
package com.welrelix.ranksandtitles.faction;

public record FactionMemberView(String name, FactionRole role, boolean online) {
}
