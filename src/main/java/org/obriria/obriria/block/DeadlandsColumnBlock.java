/*
 * Decorative column of a fixed number of stacked cells; all cells share one random SYMBOL and each
 * is marked BASE, MIDDLE or TOP. The BlockPlaceContext override accepts placement only when every
 * cell from the clicked position upward passes m_247087_, and it picks the symbol. The override
 * that receives the placer then fills the cells above. A BASE that appears on the server, where
 * the previous state was not this block, fills only those cells above that pass the check.
 * Breaking any cell removes the rest of its column.
 */
package org.obriria.obriria.block;

import net.minecraft.core.BlockPos;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class DeadlandsColumnBlock extends DeadlandsDecorBlock {
    public static final EnumProperty<Section> SECTION = EnumProperty.m_61587_("section", Section.class);
    /**
     * Eight values, matching the m_188503_(8) roll at placement.
     */
    public static final IntegerProperty SYMBOL = IntegerProperty.m_61631_("symbol", 0, 7);

    /**
     * Number of cells including the base; with 1 the column is a lone BASE and the fill loops do
     * nothing.
     */
    private final int height;

    public DeadlandsColumnBlock(BlockBehaviour.Properties properties, Effect effect, int height) {
        super(properties, effect);
        this.height = height;
        // Default state is a BASE cell with symbol 0; the placement override then replaces the
        // symbol.
        m_49959_(this.f_49792_.m_61090_().m_61124_(SECTION, Section.BASE).m_61124_(SYMBOL, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(SECTION, SYMBOL);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockPos pos = context.m_8083_();
        // Offset 0 is the clicked cell itself, so height 3 checks pos, pos+1 and pos+2; any
        // failure returns null and places nothing.
        for (int y = 0; y < height; y++) {
            if (!context.m_43725_().m_8055_(pos.m_6630_(y)).m_247087_()) {
                return null;
            }
        }
        // This random symbol 0 to 7 is copied to every cell above, so the whole column shows one
        // symbol.
        return m_49966_().m_61124_(SYMBOL, context.m_43725_().f_46441_.m_188503_(8));
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        int symbol = state.m_61143_(SYMBOL);
        // Starts at 1 because the base already exists; offset height-1 becomes TOP and the rest
        // MIDDLE, so height 3 gives BASE, MIDDLE, TOP.
        for (int y = 1; y < height; y++) {
            level.m_7731_(pos.m_6630_(y), m_49966_()
                    .m_61124_(SECTION, y == height - 1 ? Section.TOP : Section.MIDDLE)
                    .m_61124_(SYMBOL, symbol), Block.UPDATE_ALL);
        }
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
        super.m_6807_(state, level, pos, oldState, moving);
        // Cells set by the loop below are MIDDLE or TOP and stop here. The oldState check skips a
        // base whose state only changed, so each new base fills its column once.
        if (level.f_46443_ || state.m_61143_(SECTION) != Section.BASE || oldState.m_60713_(this)) {
            return;
        }
        int symbol = state.m_61143_(SYMBOL);
        for (int y = 1; y < height; y++) {
            // Unlike hand placement, occupied cells are skipped instead of refusing, so the column
            // can come out short or with gaps.
            if (level.m_8055_(pos.m_6630_(y)).m_247087_()) {
                level.m_7731_(pos.m_6630_(y), m_49966_()
                        .m_61124_(SECTION, y == height - 1 ? Section.TOP : Section.MIDDLE)
                        .m_61124_(SYMBOL, symbol), Block.UPDATE_ALL);
            }
        }
    }

    /**
     * Breaking any cell first walks down through the blocks of this type to its column's BASE. It
     * then removes every other cell within height of that base without drops, so only the broken
     * cell yields loot.
     */
    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.f_46443_) {
            BlockPos base = pos;
            // The walk stops at a BASE cell or when the cell below is not this block, so a broken
            // column still resolves to its lowest connected cell.
            while (level.m_8055_(base).m_61143_(SECTION) != Section.BASE && level.m_8055_(base.m_7495_()).m_60713_(this)) {
                base = base.m_7495_();
            }
            for (int y = 0; y < height; y++) {
                BlockPos part = base.m_6630_(y);
                if (!part.equals(pos) && level.m_8055_(part).m_60713_(this)) {
                    level.m_7471_(part, false);
                }
            }
        }
        // The superclass still handles the cell that was actually broken, on both sides.
        super.m_5707_(level, pos, state, player);
    }

    public enum Section implements StringRepresentable {
        BASE("base"), MIDDLE("middle"), TOP("top");

        private final String name;

        Section(String name) {
            this.name = name;
        }

        @Override
        public String m_7912_() {
            return this.name;
        }
    }
}
