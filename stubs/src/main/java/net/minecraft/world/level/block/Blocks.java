/** Stand-in for Minecraft's Blocks: the vanilla blocks this mod names, registered under their vanilla ids. */
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

/**
 * Registers the vanilla ids with plain Block in several places where Minecraft uses dedicated
 * classes (air, void air, water, lava, fire, magma block). Those blocks get none of the fluid,
 * fire-spread or damage behaviour of their vanilla counterparts.
 */
public final class Blocks {
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().air()));
    public static final Block VOID_AIR = register("void_air", new Block(Properties.m_284310_().air()));
    public static final Block f_50069_ = register("stone", new Block(Properties.m_284310_().m_284180_(MapColor.STONE).m_60999_().m_60913_(1.5F, 6.0F)));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.m_284310_().m_60977_().m_60978_(0.6F).m_60918_(SoundType.GRASS)));
    public static final Block DIRT = register("dirt", new Block(Properties.m_284310_().m_60978_(0.5F)));
    public static final Block WATER = register("water", new Block(Properties.m_284310_().m_60910_().replaceable().liquid(Fluids.WATER).m_60978_(100.0F).m_222994_()));
    public static final Block f_49991_ = register("lava", new Block(Properties.m_284310_().m_60910_().replaceable().liquid(Fluids.LAVA).m_60977_().m_60978_(100.0F).m_60953_(s -> 15).m_222994_()));
    public static final Block f_50080_ = register("obsidian", new Block(Properties.m_284310_().m_284180_(MapColor.f_283816_).m_60999_().m_60913_(50.0F, 1200.0F)));
    public static final Block TORCH = register("torch", new TorchBlock(Properties.m_284310_().m_60910_().m_60966_().m_60953_(s -> 14), ParticleTypes.f_123744_));
    public static final Block f_50083_ = register("fire", new Block(Properties.m_284310_().m_60910_().m_60966_().replaceable().m_60953_(s -> 15).m_222994_()));
    public static final Block f_50087_ = register("chest", new ChestBlock(Properties.m_284310_().m_60978_(2.5F), () -> BlockEntityType.CHEST));
    public static final Block OAK_SIGN = register("oak_sign", new StandingSignBlock(Properties.m_284310_().m_60910_().m_60978_(1.0F)));
    public static final Block f_50135_ = register("netherrack", new Block(Properties.m_284310_().m_60999_().m_60978_(0.4F).m_60918_(SoundType.f_56718_)));
    public static final Block f_50137_ = register("soul_soil", new Block(Properties.m_284310_().m_60978_(0.5F)));
    public static final Block f_50183_ = register("iron_bars", new IronBarsBlock(Properties.m_284310_().m_60999_().m_60913_(5.0F, 6.0F).m_60918_(SoundType.f_56743_).m_60955_()));
    public static final Block f_50184_ = register("chain", new ChainBlock(Properties.m_284310_().m_60999_().m_60913_(5.0F, 6.0F).m_60918_(SoundType.CHAIN).m_60955_()));
    public static final Block f_50359_ = register("tall_grass", new DoublePlantBlock(Properties.m_284310_().m_60910_().m_60966_().replaceable().m_60918_(SoundType.GRASS)));
    /**
     * Red banner is a plain Block here, unlike Minecraft's BannerBlock, so it has no block entity
     * and no rotation state.
     */
    public static final Block f_50428_ = register("red_banner", new Block(Properties.m_284310_().m_60910_().m_60978_(1.0F)));
    public static final Block f_50450_ = register("magma_block", new Block(Properties.m_284310_().m_60999_().m_60978_(0.5F).m_60953_(s -> 3)));
    public static final Block f_50454_ = register("structure_void", new Block(Properties.m_284310_().m_60910_().replaceable().m_222994_()));
    public static final Block f_50505_ = register("black_concrete", new Block(Properties.m_284310_().m_284180_(MapColor.f_283816_).m_60999_().m_60978_(1.8F)));
    public static final Block f_50723_ = register("crying_obsidian", new Block(Properties.m_284310_().m_60999_().m_60913_(50.0F, 1200.0F).m_60953_(s -> 10)));
    public static final Block f_50734_ = register("blackstone", new Block(Properties.m_284310_().m_284180_(MapColor.f_283816_).m_60999_().m_60913_(1.5F, 6.0F)));

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.f_256975_, name, block);
    }

    private Blocks() {
    }
}
