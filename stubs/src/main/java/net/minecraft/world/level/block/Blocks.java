// Stand-in for the game's blocks.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block("air", false, false);
    public static final Block STONE = new Block("stone", true, false);
    /**
     * Plain BaseFireBlock instances here, whereas in the game that class is abstract and fire
     * blocks use subclasses.
     */
    public static final Block FIRE = new BaseFireBlock("fire");
    public static final Block SOUL_FIRE = new BaseFireBlock("soul_fire");
    public static final Block LAVA = new Block("lava", false, true);
    public static final Block WATER = new Block("water", false, true);

    private Blocks() {
    }
}
