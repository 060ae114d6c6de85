// Stand-in for Minecraft 1.20.1's Tag: a value of saved data, with its NBT type id.
package net.minecraft.nbt;

public interface Tag {
    /** 8 string, 9 list, 10 compound, as in NBT. */
    byte getId();
}
