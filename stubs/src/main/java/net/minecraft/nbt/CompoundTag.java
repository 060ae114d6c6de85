// Stand-in for Minecraft 1.20.1's CompoundTag: named tags.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return 10;
    }

    public Map<String, Tag> entries() {
        return this.tags;
    }

    public void m_128359_(String key, String value) {
        this.tags.put(key, new StringTag(value));
    }

    /** The string under key, or "" when there is none. */
    public String m_128461_(String key) {
        return this.tags.get(key) instanceof StringTag string ? string.value() : "";
    }

    public Tag m_128365_(String key, Tag value) {
        return this.tags.put(key, value);
    }

    /** The list under key when its elements are of the given type id, else an empty list. */
    public ListTag m_128437_(String key, int type) {
        if (this.tags.get(key) instanceof ListTag list && list.stream().allMatch(tag -> tag.getId() == type)) {
            return list;
        }
        return new ListTag();
    }
}
