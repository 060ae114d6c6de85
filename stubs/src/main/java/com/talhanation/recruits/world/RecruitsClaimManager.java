// Stand-in for the Recruits mod's RecruitsClaimManager: the claims by UUID, kept in the world folder
// as recruits_claims.json and handed to the game client on every change; written from the mod's calls.
package com.talhanation.recruits.world;

import com.google.gson.reflect.TypeToken;
import com.talhanation.recruits.client.ClientManager;

import java.lang.reflect.Type;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import standin.Json;

public class RecruitsClaimManager {
    private static final Type LIST = new TypeToken<List<RecruitsClaim>>() { }.getType();

    private final Map<UUID, RecruitsClaim> claims = new LinkedHashMap<>();

    /** The claim holding the chunk, or null. */
    public RecruitsClaim getClaim(ChunkPos chunk) {
        return this.claims.values().stream().filter(claim -> claim.getClaimedChunks().contains(chunk)).findFirst().orElse(null);
    }

    public List<RecruitsClaim> getAllClaims() {
        return new ArrayList<>(this.claims.values());
    }

    public void addOrUpdateClaim(ServerLevel level, RecruitsClaim claim) {
        this.claims.put(claim.getUUID(), claim);
        broadcastClaimsToAll(level);
    }

    public void broadcastClaimsToAll(ServerLevel level) {
        ClientManager.recruitsClaims = Json.copy(getAllClaims(), LIST);
    }

    public void load(ServerLevel level) {
        List<RecruitsClaim> saved = Json.read(file(level), LIST);
        if (saved != null) {
            saved.forEach(claim -> this.claims.put(claim.getUUID(), claim));
        }
    }

    public void save(ServerLevel level) {
        Json.write(file(level), getAllClaims());
    }

    private static Path file(ServerLevel level) {
        return level.m_7654_().getWorldFolder().resolve("recruits_claims.json");
    }
}
