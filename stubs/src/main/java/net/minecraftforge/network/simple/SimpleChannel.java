// Stand-in for Forge 47's SimpleChannel: every message is encoded to bytes after its index, and
// decoded by that index on the other side, which refuses it against its registered direction.
package net.minecraftforge.network.simple;

import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import standin.Host;

public class SimpleChannel {
    public record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                             Function<FriendlyByteBuf, M> decoder,
                             BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
                             Optional<NetworkDirection> direction) {
    }

    private final ResourceLocation name;
    private final Map<Integer, Message<?>> messages = new TreeMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation getName() {
        return this.name;
    }

    public Map<Integer, Message<?>> getMessages() {
        return this.messages;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
                                    Optional<NetworkDirection> direction) {
        if (this.messages.putIfAbsent(index, new Message<>(index, type, encoder, decoder, handler, direction)) != null) {
            throw new IllegalStateException("Message index " + index + " is taken on " + this.name);
        }
    }

    /** From the game client to the integrated server, as the player the client plays as. */
    public <M> void sendToServer(M message) {
        // Delivery happens at once on the calling thread, and only to the integrated server. Forge
        // instead writes the packet to the client's connection, and the handler runs later on the
        // network thread.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        MinecraftServer server = Minecraft.m_91087_().getSingleplayerServer();
        if (player == null || server == null) {
            return;
        }
        deliver(encode(message), NetworkDirection.PLAY_TO_SERVER, server.m_6846_().m_11255_(player.getScoreboardName()));
    }

    /** To one player; it reaches the game client when the client plays as that player. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        FriendlyByteBuf buf = encode(message);
        // Only a target that is the client's own player receives the message, and any other target
        // is dropped without a word. Forge sends it over that player's connection, whichever
        // player it is.
        if (player != null && target.target() instanceof ServerPlayer serverPlayer
                && serverPlayer.m_20148_().equals(player.m_20148_())) {
            deliver(buf, NetworkDirection.PLAY_TO_CLIENT, null);
        }
    }

    @SuppressWarnings("unchecked")
    private <M> FriendlyByteBuf encode(M message) {
        Message<M> registered = (Message<M>) this.messages.values().stream()
                .filter(candidate -> candidate.type() == message.getClass()).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unregistered message " + message.getClass().getName()));
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeByte(registered.index());
        registered.encoder().accept(message, buf);
        return buf;
    }

    @SuppressWarnings("unchecked")
    private void deliver(FriendlyByteBuf buf, NetworkDirection direction, ServerPlayer sender) {
        Message<Object> registered = (Message<Object>) this.messages.get((int) buf.readUnsignedByte());
        if (registered.direction().isPresent() && registered.direction().get() != direction) {
            Host.print("[network] refused " + registered.type().getSimpleName() + " sent " + direction);
            return;
        }
        Object message = registered.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        registered.handler().accept(message, () -> context);
    }
}
