// Stand-in for the Recruits mod's RecruitsPlayerInfo: who made a claim; written from the mod's calls.
package com.talhanation.recruits.world;

import java.util.UUID;

public record RecruitsPlayerInfo(UUID uuid, String name, RecruitsFaction faction) {
}
