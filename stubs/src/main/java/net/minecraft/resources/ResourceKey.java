// Stand-in for Minecraft 1.20.1's ResourceKey: one constant a registry entry, compared by identity.
package net.minecraft.resources;

public final class ResourceKey<T> {
    private final ResourceLocation location;

    public ResourceKey(ResourceLocation location) {
        this.location = location;
    }

    public ResourceLocation location() {
        return this.location;
    }

    @Override
    public String toString() {
        return this.location.toString();
    }
}
