/*
 * Declares the mod's blocks in a deferred register and tracks which ones get an ordinary block
 * item. Most entries go through building, which registers the block and records its path in
 * BUILDING_BLOCKS. register later walks that map to add a BlockItem per path to ModItems.ITEMS,
 * then adds two hand-made items. Blocks registered straight on BLOCKS, such as the wall torch,
 * beam, rift portal and encounter core, get no item from this class. Constructors run inside
 * suppliers, so blocks are built when the register fires, not when the class loads.
 */
package org.obriria.obriria.registry;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Direction;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.StandingAndWallBlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChainBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.obriria.obriria.block.BloodgrassBlock;
import org.obriria.obriria.block.DeadlandsColumnBlock;
import org.obriria.obriria.block.DeadlandsDecorBlock;
import org.obriria.obriria.block.EncounterCoreBlock;
import org.obriria.obriria.block.EncounterSealBlock;
import org.obriria.obriria.block.GoreChestBlock;
import org.obriria.obriria.block.InfernalBeamBlock;
import org.obriria.obriria.block.PhaseLanternBlock;
import org.obriria.obriria.block.PhaseWallTorchBlock;
import org.obriria.obriria.block.RiftPortalBlock;
import org.obriria.obriria.block.RunePillarBlock;
import org.obriria.obriria.block.SigilPedestalBlock;
import org.obriria.obriria.block.TornBannerBlock;

public final class ModBlocks {
	public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "obriria");
	/**
	 * This map is declared before every building call because static fields initialize top to
	 * bottom; moved below them, building would put into a null map. Its insertion order follows
	 * the field order, which is the order in which register adds the items.
	 */
	public static final Map<String, RegistryObject<Block>> BUILDING_BLOCKS = new LinkedHashMap<>();

	/**
	 * The plain stone-like blocks share stone's property chain and differ only in color, hardness
	 * and resistance, for example 3.5 and 9 here.
	 */
	public static final RegistryObject<Block> CHARRED_STONE = building("charred_stone", stone(MapColor.f_283927_, 3.5f, 9f));
	public static final RegistryObject<Block> BLOOD_BRICK = building("blood_brick", stone(MapColor.f_283913_, 4f, 12f));
	public static final RegistryObject<Block> ASHEN_TILES = building("ashen_tiles", stone(MapColor.f_283861_, 3f, 8f));
	/**
	 * The extra per-state lambda returns a constant, so every state of this block gets the same
	 * value, 4.
	 */
	public static final RegistryObject<Block> GILDED_BLOOD_BRICK = building("gilded_blood_brick", stone(MapColor.f_283757_, 4.5f, 14f).m_60953_(state -> 4));
	public static final RegistryObject<Block> SCORIA = building("scoria", stone(MapColor.f_283927_, 2.4f, 7f));
	public static final RegistryObject<Block> EMBERSTONE = building("emberstone", stone(MapColor.f_283820_, 3f, 9f).m_60953_(state -> 7));
	public static final RegistryObject<Block> CINDER_LAMP = building("cinder_lamp", stone(MapColor.f_283816_, 3.5f, 10f).m_60953_(state -> 15));
	/**
	 * The standing and wall torches are registered directly, outside BUILDING_BLOCKS. register
	 * gives both of them a single shared phase_torch item.
	 */
	public static final RegistryObject<Block> PHASE_TORCH = BLOCKS.register("phase_torch", () -> new PhaseLanternBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283772_).m_60966_().m_60910_().m_60953_(state -> 15).m_60918_(SoundType.f_154654_)));
	public static final RegistryObject<Block> PHASE_TORCH_WALL = BLOCKS.register("phase_torch_wall", () -> new PhaseWallTorchBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283772_).m_60966_().m_60910_().m_60953_(state -> 15).m_60918_(SoundType.f_154654_)));
	public static final RegistryObject<Block> INFERNAL_BEAM = BLOCKS.register("infernal_beam", InfernalBeamBlock::new);
	public static final RegistryObject<Block> MEAT_MEMBRANE_SLAB = building("meat_membrane_slab", () -> new SlabBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283913_).m_60978_(0.8f).m_60918_(SoundType.f_56761_)));
	/**
	 * Variants read BLOOD_BRICK inside their suppliers, so the base block must exist by the time
	 * they are built; it is declared before them.
	 */
	public static final RegistryObject<Block> BLOOD_BRICK_STAIRS = building("blood_brick_stairs", () -> new StairBlock(() -> BLOOD_BRICK.get().m_49966_(), BlockBehaviour.Properties.m_60926_(BLOOD_BRICK.get())));
	public static final RegistryObject<Block> BLOOD_BRICK_SLAB = building("blood_brick_slab", () -> new SlabBlock(BlockBehaviour.Properties.m_60926_(BLOOD_BRICK.get())));
	public static final RegistryObject<Block> BLOOD_BRICK_WALL = building("blood_brick_wall", () -> new WallBlock(BlockBehaviour.Properties.m_60926_(BLOOD_BRICK.get())));
	public static final RegistryObject<Block> CHARRED_STONE_STAIRS = building("charred_stone_stairs", () -> new StairBlock(() -> CHARRED_STONE.get().m_49966_(), BlockBehaviour.Properties.m_60926_(CHARRED_STONE.get())));
	public static final RegistryObject<Block> CHARRED_STONE_SLAB = building("charred_stone_slab", () -> new SlabBlock(BlockBehaviour.Properties.m_60926_(CHARRED_STONE.get())));
	public static final RegistryObject<Block> CHARRED_STONE_WALL = building("charred_stone_wall", () -> new WallBlock(BlockBehaviour.Properties.m_60926_(CHARRED_STONE.get())));
	public static final RegistryObject<Block> RIFT_PORTAL = BLOCKS.register("rift_portal", RiftPortalBlock::new);
	/**
	 * The core is registered bare, with no item here. ENEMY_SPAWNER builds the same
	 * EncounterCoreBlock class through building and so does get an item.
	 */
	public static final RegistryObject<Block> ENCOUNTER_CORE = BLOCKS.register("encounter_core", EncounterCoreBlock::new);
	public static final RegistryObject<Block> ENEMY_SPAWNER = building("enemy_spawner", EncounterCoreBlock::new);
	public static final RegistryObject<Block> SIGIL_PEDESTAL = BLOCKS.register("sigil_pedestal", SigilPedestalBlock::new);
	public static final RegistryObject<Block> SPIKE_CAGE = building("spike_cage", () -> new IronBarsBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50183_).m_284180_(MapColor.f_283927_)));
	public static final RegistryObject<Block> HANGING_CHAIN = building("hanging_chain", () -> new ChainBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50184_).m_284180_(MapColor.f_283927_)));
	/**
	 * Decor blocks are still recorded in BUILDING_BLOCKS, so they get items too.
	 */
	public static final RegistryObject<Block> DAEDRIC_BRAZIER = decor("daedric_brazier", 15, DeadlandsDecorBlock.Effect.FIRE);
	public static final RegistryObject<Block> BLOODGRASS = building("bloodgrass", () -> new BloodgrassBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50359_).m_60910_().m_280170_()));
	/**
	 * The pod is a GoreChestBlock, and ModBlockEntities binds the gore chest entity type to it.
	 */
	public static final RegistryObject<Block> DAEDRIC_POD = building("daedric_pod", () -> new GoreChestBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50087_).m_60918_(SoundType.f_56761_)));
	public static final RegistryObject<Block> LAVA_VENT = building("lava_vent", () -> new DeadlandsColumnBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283820_).m_60913_(2.5f, 8f).m_60953_(state -> 12).m_60918_(SoundType.f_56718_), DeadlandsDecorBlock.Effect.LAVA, 3));
	public static final RegistryObject<Block> RUNE_PILLAR = building("rune_pillar", () -> new RunePillarBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283927_).m_60913_(2.5f, 8f).m_60953_(state -> 8).m_60918_(SoundType.f_154677_)));
	public static final RegistryObject<Block> TORN_BANNER = building("torn_banner", () -> new TornBannerBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50428_).m_60910_()));
	public static final RegistryObject<Block> SIGIL_CONDUIT = decor("sigil_conduit", 12, DeadlandsDecorBlock.Effect.SIGIL);
	public static final RegistryObject<Block> ENCOUNTER_SEAL = building("encounter_seal", EncounterSealBlock::new);

	/**
	 * This is the shared chain for the plain stone blocks; hardness and resistance are the only
	 * per-block numbers.
	 */
	private static BlockBehaviour.Properties stone(MapColor color, float hardness, float resistance) {
		return BlockBehaviour.Properties.m_284310_().m_284180_(color).m_60913_(hardness, resistance).m_60999_().m_60918_(SoundType.f_154677_);
	}
	/**
	 * The properties object is built once, at field initialization, and captured. The Block itself
	 * is only made when the supplier runs.
	 */
	private static RegistryObject<Block> building(String path, BlockBehaviour.Properties properties) { return building(path, () -> new Block(properties)); }
	/**
	 * Every path registered here also lands in BUILDING_BLOCKS; reusing a path replaces the
	 * earlier map entry.
	 */
	private static RegistryObject<Block> building(String path, Supplier<? extends Block> supplier) {
		RegistryObject<Block> block = BLOCKS.register(path, supplier);
		BUILDING_BLOCKS.put(path, block);
		return block;
	}
	/**
	 * light is captured by the lambda, so each state of a decor block returns that one value, such
	 * as 15 for the brazier and 12 for the conduit.
	 */
	private static RegistryObject<Block> decor(String path, int light, DeadlandsDecorBlock.Effect effect) {
		return building(path, () -> new DeadlandsDecorBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283927_).m_60913_(2.5f, 8f).m_60953_(state -> light).m_60918_(SoundType.f_154677_), effect));
	}
	/**
	 * This needs the mod event bus, and it must run while ModItems.ITEMS still accepts entries,
	 * since it adds items to that register.
	 */
	public static void register(IEventBus eventBus) {
		BLOCKS.register(eventBus);
		// Each item supplier calls block.get() only when items are built, after the blocks exist.
		BUILDING_BLOCKS.forEach((path, block) -> ModItems.ITEMS.register(path, () -> new BlockItem(block.get(), new Item.Properties())));
		// A single item places either the standing torch block or the wall torch block.
		ModItems.ITEMS.register("phase_torch", () -> new StandingAndWallBlockItem(PHASE_TORCH.get(), PHASE_TORCH_WALL.get(), new Item.Properties(), Direction.DOWN));
		// The pedestal gets its own item, marked RARE, instead of a plain one from the map.
		ModItems.ITEMS.register("sigil_pedestal", () -> new BlockItem(SIGIL_PEDESTAL.get(), new Item.Properties().m_41497_(Rarity.RARE)));
	}
	private ModBlocks() {}
}
