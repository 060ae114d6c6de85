// Stand-in for Minecraft 1.20.1's ChunkPos: a chunk's x and z, equal by value.
package net.minecraft.world.level;

public class ChunkPos {
    public final int f_45578_;
    public final int f_45579_;

    public ChunkPos(int x, int z) {
        this.f_45578_ = x;
        this.f_45579_ = z;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ChunkPos pos && pos.f_45578_ == this.f_45578_ && pos.f_45579_ == this.f_45579_;
    }

    @Override
    public int hashCode() {
        return 31 * this.f_45578_ + this.f_45579_;
    }

    @Override
    public String toString() {
        return this.f_45578_ + " " + this.f_45579_;
    }
}
