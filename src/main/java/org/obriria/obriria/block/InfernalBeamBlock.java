/*
 * Block whose whole setup is the property chain in its constructor: a map colour, a light value of
 * 15 for every state, and strength values of -1.0F and 3,600,000.0F. m_7514_ reports
 * RenderShape.INVISIBLE for every state.
 */
package org.obriria.obriria.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

public final class InfernalBeamBlock extends Block {
	public InfernalBeamBlock() {
		super(BlockBehaviour.Properties.m_284310_()
				.m_284180_(MapColor.f_283816_)
				.m_60910_()
				.m_60955_()
				.m_60953_(state -> 15)
				.m_60913_(-1.0F, 3_600_000.0F)
				.m_222994_());
	}

	@Override
	public RenderShape m_7514_(BlockState state) {
		return RenderShape.INVISIBLE;
	}
}
