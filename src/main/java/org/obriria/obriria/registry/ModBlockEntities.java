/*
 * Declares the mod's block entity types in a deferred register under the obriria namespace. Each
 * type pairs a block entity constructor with the blocks that may host it. register must be given
 * the mod event bus for any of these types to exist.
 */
package org.obriria.obriria.registry;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.obriria.obriria.block.entity.EncounterCoreBlockEntity;
import org.obriria.obriria.block.entity.GoreChestBlockEntity;
import org.obriria.obriria.block.entity.RiftPortalBlockEntity;
import org.obriria.obriria.block.entity.RunePillarBlockEntity;
import org.obriria.obriria.block.entity.SigilPedestalBlockEntity;

public final class ModBlockEntities {
	public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
		DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "obriria");

	/**
	 * One type serves two blocks, so encounter cores and enemy spawners share
	 * EncounterCoreBlockEntity.
	 */
	public static final RegistryObject<BlockEntityType<EncounterCoreBlockEntity>> ENCOUNTER_CORE = BLOCK_ENTITIES.register(
		"encounter_core",
		() -> BlockEntityType.Builder.m_155273_(
			EncounterCoreBlockEntity::new,
			new Block[]{ModBlocks.ENCOUNTER_CORE.get(), ModBlocks.ENEMY_SPAWNER.get()}
		).m_58966_(null)
	);

	public static final RegistryObject<BlockEntityType<SigilPedestalBlockEntity>> SIGIL_PEDESTAL = BLOCK_ENTITIES.register(
		"sigil_pedestal",
		() -> BlockEntityType.Builder.m_155273_(SigilPedestalBlockEntity::new, ModBlocks.SIGIL_PEDESTAL.get()).m_58966_(null)
	);

	/**
	 * The gore chest entity is hosted by the DAEDRIC_POD block, which is built as a
	 * GoreChestBlock.
	 */
	public static final RegistryObject<BlockEntityType<GoreChestBlockEntity>> GORE_CHEST = BLOCK_ENTITIES.register(
		"gore_chest",
		() -> BlockEntityType.Builder.m_155273_(GoreChestBlockEntity::new, ModBlocks.DAEDRIC_POD.get()).m_58966_(null)
	);

	public static final RegistryObject<BlockEntityType<RunePillarBlockEntity>> RUNE_PILLAR = BLOCK_ENTITIES.register(
		"rune_pillar",
		() -> BlockEntityType.Builder.m_155273_(RunePillarBlockEntity::new, ModBlocks.RUNE_PILLAR.get()).m_58966_(null)
	);

	public static final RegistryObject<BlockEntityType<RiftPortalBlockEntity>> RIFT_PORTAL = BLOCK_ENTITIES.register(
		"rift_portal",
		() -> BlockEntityType.Builder.m_155273_(RiftPortalBlockEntity::new, ModBlocks.RIFT_PORTAL.get()).m_58966_(null)
	);

	public static void register(IEventBus eventBus) { BLOCK_ENTITIES.register(eventBus); }
	/**
	 * The class holds only static entries and is never instantiated.
	 */
	private ModBlockEntities() {}
}
