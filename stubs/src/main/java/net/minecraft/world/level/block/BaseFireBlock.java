// Stand-in for the game's fire block.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BaseFireBlock extends Block {
    public BaseFireBlock(String name) {
        super(name, false, false);
    }

    /** Fire fits in an empty block with a solid block beside or below it. */
    public static boolean canBePlacedAt(Level level, BlockPos pos, Direction direction) {
        if (!level.isEmptyBlock(pos)) return false;
        for (Direction d : Direction.values()) {
            if (d != Direction.UP && level.getBlockState(pos.relative(d)).isSolid()) return true;
        }
        return false;
    }

    /**
     * Always plain fire, unlike the game, which can give soul fire.
     */
    public static BlockState getState(BlockGetter level, BlockPos pos) {
        return Blocks.FIRE.defaultBlockState();
    }
}
