// Stand-in for the game's block: a name, whether it is a full solid cube, and whether it is a liquid.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String name;
    final boolean solid, liquid;
    private final BlockState defaultState = new BlockState(this);

    public Block(String name, boolean solid, boolean liquid) {
        this.name = name;
        this.solid = solid;
        this.liquid = liquid;
    }

    public BlockState defaultBlockState() { return defaultState; }

    public boolean isSolid() { return solid; }

    public boolean isLiquid() { return liquid; }

    @Override
    public String toString() { return name; }
}
