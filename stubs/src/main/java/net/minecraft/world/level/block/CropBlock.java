/** Stand-in for Minecraft's CropBlock: a plant that grows through ages 0 to 7 on random ticks. */
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Grows one age at a time on random ticks with a fixed one-in-three chance, ignoring the light and
 * nearby farmland that the game's CropBlock checks.
 */
public class CropBlock extends BushBlock {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;

    public CropBlock(Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(AGE, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(AGE);
    }

    public int maxAge() { return 7; }

    public int age(BlockState state) { return state.m_61143_(AGE); }

    public BlockState stateForAge(int age) { return m_49966_().m_61124_(AGE, age); }

    public boolean m_52307_(BlockState state) { return age(state) >= maxAge(); }

    /** About one random tick in three grows the crop by one age. */
    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int age = age(state);
        if (age < maxAge() && random.m_188503_(3) == 0) {
            level.m_7731_(pos, stateForAge(age + 1), 2);
        }
    }
}
