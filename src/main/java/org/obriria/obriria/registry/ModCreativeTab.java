/*
 * Registers one creative-mode tab under the obriria namespace and fills it with the mod's blocks
 * and items. The tab is built inside a supplier, so its builder chain and the ModItems and
 * ModBlocks lookups run only when the deferred register creates the entry or the content callback
 * fires, not when the class loads. register must be called with the event bus before that happens.
 */
package org.obriria.obriria.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTab {
    /**
     * Private, so the only way in is register below; every tab added here is created when the bus
     * fires the registry event, not when this field is initialized.
     */
    private static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, "obriria");
    /**
     * The path "main" joins the obriria namespace to form the tab's id. The lambda given to
     * m_257737_ calls ModItems.SIGIL_STONE.get() only when it is invoked, so that item must
     * already be registered by then.
     */
    public static final RegistryObject<CreativeModeTab> MAIN = TABS.register("main", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.obriria")).m_257737_(() -> ModItems.SIGIL_STONE.get().m_7968_())
            .m_257501_((params, output) -> {
                // Building blocks are passed first, in whatever order the values() view of that
                // map yields. Every later entry is passed to output one by one in the order
                // written, so reordering these lines changes the order in which output receives
                // them.
                ModBlocks.BUILDING_BLOCKS.values().forEach(block -> output.m_246326_(block.get()));
                output.m_246326_(ModBlocks.SIGIL_PEDESTAL.get());
                output.m_246326_(ModItems.RIFT_SHARD.get());
                output.m_246326_(ModItems.CINDER_HEART.get());
                output.m_246326_(ModItems.INFERNAL_BOMB.get());
                output.m_246326_(ModItems.EMBERHEART_TONIC.get());
                output.m_246326_(ModItems.SIGIL_STONE.get());
                output.m_246326_(ModItems.STRUCTURE_EDITOR_WAND.get());
                output.m_246326_(ModItems.HOLLOW_WRAITH_GRIMOIRE.get());
                output.m_246326_(ModItems.CINDERBOUND_GRIMOIRE.get());
                output.m_246326_(ModItems.TOWER_WARD_GRIMOIRE.get());
                output.m_246326_(ModItems.INVERTED_EARTH_GRIMOIRE.get());
                output.m_246326_(ModItems.SPECTRAL_BLADE_GRIMOIRE.get());
                output.m_246326_(ModItems.DOMINION_GRIMOIRE.get());
                output.m_246326_(ModItems.SPELL_REVERSAL_GRIMOIRE.get());
                output.m_246326_(ModItems.FIREBALL_GRIMOIRE.get());
                output.m_246326_(ModItems.MAGIC_MISSILE_GRIMOIRE.get());
                output.m_246326_(ModItems.VOID_LASER_GRIMOIRE.get());
                output.m_246326_(ModItems.STORMCALL_GRIMOIRE.get());
                output.m_246326_(ModItems.MAGIC_EFFECT_WAND.get());
                output.m_246326_(ModItems.INFERNO_KNIGHT_HELMET.get());
                output.m_246326_(ModItems.INFERNO_KNIGHT_CHESTPLATE.get());
                output.m_246326_(ModItems.INFERNO_KNIGHT_LEGGINGS.get());
                output.m_246326_(ModItems.INFERNO_KNIGHT_BOOTS.get());
                output.m_246326_(ModItems.FALLEN_SKELETON.get());
                output.m_246326_(ModItems.ABANDONED_SWORD.get());
                output.m_246326_(ModItems.ABANDONED_PICKAXE.get());
                output.m_246326_(ModItems.ABANDONED_HELMET.get());
                output.m_246326_(ModItems.ASH_WRAITH_SPAWN_EGG.get());
                output.m_246326_(ModItems.DREAD_KNIGHT_SPAWN_EGG.get());
                output.m_246326_(ModItems.CINDERLING_SPAWN_EGG.get());
                output.m_246326_(ModItems.RIFT_MAGE_SPAWN_EGG.get());
            }).m_257652_());

    public static void register(IEventBus bus) { TABS.register(bus); }
    private ModCreativeTab() {}
}
