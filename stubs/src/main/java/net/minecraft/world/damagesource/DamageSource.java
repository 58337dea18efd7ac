/** Stand-in for Minecraft's DamageSource: a kind of damage with who caused it and what hit. */
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    @Nullable
    private final Entity causing;
    @Nullable
    private final Entity direct;

    public DamageSource(ResourceKey<DamageType> type, @Nullable Entity direct, @Nullable Entity causing) {
        this.type = type;
        this.direct = direct;
        this.causing = causing;
    }

    public boolean m_276093_(ResourceKey<DamageType> key) { return type == key; }

    public boolean m_269533_(TagKey<DamageType> tag) { return DamageTypes.isIn(type, tag); }

    /** The entity responsible (the shooter of an arrow, the owner of a spell), or null. */
    @Nullable
    public Entity m_7639_() { return causing; }

    /** The entity that actually hit (the arrow itself), or null. */
    @Nullable
    public Entity m_7640_() { return direct; }

    /**
     * Gives the key's path, while Minecraft gives the type's msgId, which can differ, e.g. inFire
     * for in_fire.
     */
    public String getMsgId() { return type.m_135782_().getPath(); }

    /** Stand-in API: fire damage (fire resistance blocks it). */
    public boolean isFire() { return m_269533_(tag("is_fire")); }

    /** Stand-in API: armour does not reduce this damage. */
    public boolean bypassesArmor() { return m_269533_(tag("bypasses_armor")); }

    private static TagKey<DamageType> tag(String name) {
        return TagKey.m_203882_(DamageTypes.Keys.REGISTRY, new ResourceLocation(name));
    }

    @Override
    public String toString() { return "DamageSource (" + getMsgId() + ")"; }
}
