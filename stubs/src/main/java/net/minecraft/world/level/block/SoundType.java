/** Stand-in for Minecraft's SoundType: the volume and pitch of a block's sounds. */
package net.minecraft.world.level.block;

/**
 * Stores just a name, dropping the volume and pitch that the game's SoundType keeps.
 */
public class SoundType {
    public static final SoundType STONE = new SoundType("stone", 1.0F, 1.0F);
    public static final SoundType f_56743_ = new SoundType("metal", 1.0F, 1.5F);
    public static final SoundType f_56761_ = new SoundType("slime_block", 1.0F, 1.0F);
    public static final SoundType f_56718_ = new SoundType("netherrack", 1.0F, 1.0F);
    public static final SoundType GRASS = new SoundType("grass", 1.0F, 1.0F);
    public static final SoundType f_154654_ = new SoundType("lantern", 1.0F, 1.0F);
    public static final SoundType f_154677_ = new SoundType("deepslate_bricks", 1.0F, 1.0F);
    public static final SoundType CHAIN = new SoundType("chain", 1.0F, 1.0F);

    private final String name;

    public SoundType(String name, float volume, float pitch) {
        this.name = name;
    }

    @Override public String toString() { return "SoundType{" + name + "}"; }
}
