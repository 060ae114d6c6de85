// Stand-in for the Recruits mod's server config: the claim values the mod reads.
package com.talhanation.recruits.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class RecruitsServerConfig {
    public static final ForgeConfigSpec.IntValue ChunkCost = new ForgeConfigSpec.IntValue(5);
    public static final ForgeConfigSpec.IntValue ClaimingCost = new ForgeConfigSpec.IntValue(10);
    public static final ForgeConfigSpec.BooleanValue CascadeThePriceOfClaims = new ForgeConfigSpec.BooleanValue(true);
    public static final ForgeConfigSpec.IntValue MaxClaimChunks = new ForgeConfigSpec.IntValue(50);

    private RecruitsServerConfig() {
    }
}
