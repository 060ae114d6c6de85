/*
 * Owns the mod's one network channel and assigns a numeric id to every packet type sent over it.
 * The register method binds eight client-to-server and two server-to-client message classes to
 * their encode, decode and handle methods in a fixed sequence. The sendToPlayer method delivers
 * any registered message to a single player. Ids come from registration order, so client and
 * server must run the same register sequence before any packet is exchanged.
 */
package com.welrelix.ranksandtitles.network;

import com.welrelix.ranksandtitles.RanksAndTitlesMod;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {
    /**
     * Both sides report this version string, and a peer whose string differs is refused by the
     * equals checks below.
     */
    private static final String PROTOCOL = "1";
    /**
     * The first supplier gives this side's version; the two predicates accept the remote version
     * on the client and on the server respectively.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(RanksAndTitlesMod.MOD_ID, "network"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    /**
     * Only static members, so no instances are made.
     */
    private ModNetwork() {
    }

    /**
     * Ids run from 0 upward in call order: OpenRanks 0, OpenDiplomacy 1, ClaimLand 2,
     * SetMemberRank 3, ApproveJoinRequest 4, DenyJoinRequest 5, RemoveMember 6, UpdateRoleTitles
     * 7, S2C OpenDiplomacy 8 and S2C OpenRanks 9.
     */
    public static void register() {
        int id = 0;
        CHANNEL.registerMessage(
                id++,
                C2SOpenRanksScreenPacket.class,
                C2SOpenRanksScreenPacket::encode,
                C2SOpenRanksScreenPacket::decode,
                C2SOpenRanksScreenPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );

        CHANNEL.registerMessage(
                id++,
                C2SOpenDiplomacyScreenPacket.class,
                C2SOpenDiplomacyScreenPacket::encode,
                C2SOpenDiplomacyScreenPacket::decode,
                C2SOpenDiplomacyScreenPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );

        CHANNEL.registerMessage(
                id++,
                C2SClaimLandPacket.class,
                C2SClaimLandPacket::encode,
                C2SClaimLandPacket::decode,
                C2SClaimLandPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );

        CHANNEL.registerMessage(
                id++,
                C2SSetMemberRankPacket.class,
                C2SSetMemberRankPacket::encode,
                C2SSetMemberRankPacket::decode,
                C2SSetMemberRankPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );

        CHANNEL.registerMessage(
                id++,
                C2SApproveJoinRequestPacket.class,
                C2SApproveJoinRequestPacket::encode,
                C2SApproveJoinRequestPacket::decode,
                C2SApproveJoinRequestPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );

        CHANNEL.registerMessage(
                id++,
                C2SDenyJoinRequestPacket.class,
                C2SDenyJoinRequestPacket::encode,
                C2SDenyJoinRequestPacket::decode,
                C2SDenyJoinRequestPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );

        CHANNEL.registerMessage(
                id++,
                C2SRemoveMemberPacket.class,
                C2SRemoveMemberPacket::encode,
                C2SRemoveMemberPacket::decode,
                C2SRemoveMemberPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );

        CHANNEL.registerMessage(
                id++,
                C2SUpdateRoleTitlesPacket.class,
                C2SUpdateRoleTitlesPacket::encode,
                C2SUpdateRoleTitlesPacket::decode,
                C2SUpdateRoleTitlesPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );

        // The last two registrations go the other way, from server to client.
        CHANNEL.registerMessage(
                id++,
                S2COpenDiplomacyScreenPacket.class,
                S2COpenDiplomacyScreenPacket::encode,
                S2COpenDiplomacyScreenPacket::decode,
                S2COpenDiplomacyScreenPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );

        // The final registration uses id without incrementing, giving 9; a message added after it
        // needs id++ here so ids stay unique.
        CHANNEL.registerMessage(
                id,
                S2COpenRanksScreenPacket.class,
                S2COpenRanksScreenPacket::encode,
                S2COpenRanksScreenPacket::decode,
                S2COpenRanksScreenPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
    }

    /**
     * The supplier targets the one given player's connection; the packet must be one of the
     * classes registered above.
     */
    public static void sendToPlayer(Object packet, ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }
}
