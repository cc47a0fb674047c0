// Stand-in for the game's save-data compound: named values, missing keys read as zero/false.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public boolean contains(String key) { return values.containsKey(key); }

    public void putBoolean(String key, boolean v) { values.put(key, v); }
    public void putInt(String key, int v) { values.put(key, v); }
    public void putFloat(String key, float v) { values.put(key, v); }
    public void putDouble(String key, double v) { values.put(key, v); }
    public void putUUID(String key, UUID v) { values.put(key, v); }

    /**
     * Only putBoolean values read true; the game accepts any nonzero number.
     */
    public boolean getBoolean(String key) { return values.get(key) instanceof Boolean b && b; }
    public int getInt(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public float getFloat(String key) { return values.get(key) instanceof Number n ? n.floatValue() : 0; }
    public double getDouble(String key) { return values.get(key) instanceof Number n ? n.doubleValue() : 0; }
    public boolean hasUUID(String key) { return values.get(key) instanceof UUID; }
    /**
     * Missing keys give null here; the game throws.
     */
    public UUID getUUID(String key) { return (UUID) values.get(key); }
}
