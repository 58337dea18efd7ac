/*
 * Armor piece built on the shared inferno knight material, with a custom client model and one
 * texture returned for every slot.
 */
package org.obriria.obriria.item;

import java.util.function.Consumer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.obriria.obriria.client.InfernoKnightArmorModel;

public final class InfernoKnightArmorItem extends ArmorItem {
    public InfernoKnightArmorItem(Type type, Properties properties) {
        super(InfernoKnightArmorMaterial.INSTANCE, type, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The model's own extension supplies the client rendering for every piece.
        consumer.accept(InfernoKnightArmorModel.extension());
    }

    /**
     * The same texture path is returned whatever the stack, entity, slot or layer type.
     */
    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        return "obriria:textures/entity/armored_inferno_knight.png";
    }
}
