// Stand-in for the game's live attribute value.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private double baseValue;

    AttributeInstance(double baseValue) {
        this.baseValue = baseValue;
    }

    /**
     * The game applies modifiers and clamps to the attribute's range; this returns the base value.
     */
    public double getValue() { return baseValue; }

    public void setBaseValue(double baseValue) { this.baseValue = baseValue; }
}
