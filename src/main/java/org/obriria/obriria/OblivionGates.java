/*
 * Entry point that Forge instantiates for the MODID mod. The constructor gives each registry class
 * the mod event bus, sets up networking, registers the world, companion, enchantment and editor
 * handler classes on the global Forge bus, and registers Config.SPEC as the COMMON config, all in
 * one pass during construction.
 */
package org.obriria.obriria;

import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.obriria.obriria.editor.StructureEditorEvents;
import org.obriria.obriria.enchantment.RiftGameplayEvents;
import org.obriria.obriria.network.ModNetwork;
import org.obriria.obriria.registry.ModBlockEntities;
import org.obriria.obriria.registry.ModBlocks;
import org.obriria.obriria.registry.ModCreativeTab;
import org.obriria.obriria.registry.ModEnchantments;
import org.obriria.obriria.registry.ModEntities;
import org.obriria.obriria.registry.ModItems;
import org.obriria.obriria.registry.ModParticles;
import org.obriria.obriria.registry.ModSounds;
import org.obriria.obriria.world.CompanionEvents;
import org.obriria.obriria.world.DeadlandsAmbience;
import org.obriria.obriria.world.DeadlandsPopulation;
import org.obriria.obriria.world.DeadlandsRules;
import org.obriria.obriria.world.DeadlandsStormEvents;
import org.obriria.obriria.world.DomainCollapse;
import org.obriria.obriria.world.GateWorldEvents;
import org.slf4j.Logger;

@Mod(OblivionGates.MODID)
public final class OblivionGates {
    public static final String MODID = "obriria";

    public static final Logger LOGGER = LogUtils.getLogger();

    public OblivionGates() {
        // This mod-specific bus is passed only to the registry classes; the gameplay handlers
        // below go on MinecraftForge.EVENT_BUS instead.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.register(bus);
        ModItems.register(bus);
        ModBlockEntities.register(bus);
        ModEntities.register(bus);
        ModEnchantments.register(bus);
        ModSounds.register(bus);
        ModParticles.register(bus);
        ModCreativeTab.register(bus);
        ModNetwork.register();

        // Passing Class objects to the Forge bus registers their static handler methods, not
        // instance methods.
        MinecraftForge.EVENT_BUS.register(GateWorldEvents.class);
        MinecraftForge.EVENT_BUS.register(DeadlandsStormEvents.class);
        MinecraftForge.EVENT_BUS.register(DeadlandsRules.class);
        MinecraftForge.EVENT_BUS.register(DeadlandsPopulation.class);
        MinecraftForge.EVENT_BUS.register(DeadlandsAmbience.class);
        MinecraftForge.EVENT_BUS.register(CompanionEvents.class);
        MinecraftForge.EVENT_BUS.register(DomainCollapse.class);
        MinecraftForge.EVENT_BUS.register(RiftGameplayEvents.class);
        MinecraftForge.EVENT_BUS.register(StructureEditorEvents.class);
        // The COMMON type makes one config file whose values are read through Config's static
        // fields.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }
}
