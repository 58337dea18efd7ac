/** Stand-in for Minecraft's Entity: position, motion, bounding box, synched and persistent data, plain movement. */
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    /** Downward speed added each tick to entities with gravity. */
    protected static final double GRAVITY = 0.08D;

    public int f_19797_;
    public boolean f_19794_;
    public float f_19789_;
    public int f_19802_;
    public boolean f_19812_;
    public boolean f_19864_;
    public boolean f_19862_;
    public boolean verticalCollision;
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    public float f_19859_;
    protected final SynchedEntityData f_19804_;
    protected final RandomSource f_19796_;

    private final EntityType<?> type;
    private Level level;
    private final int id = NEXT_ID.incrementAndGet();
    private UUID uuid;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB bb;
    private EntityDimensions dimensions;
    private boolean onGround;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean silent;
    private boolean invisible;
    private boolean shiftKeyDown;
    private int remainingFireTicks;
    private int portalCooldown;
    @Nullable
    private RemovalReason removalReason;
    @Nullable
    private Component customName;
    @Nullable
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19796_ = RandomSource.m_216327_();
        this.uuid = new UUID(f_19796_.m_188505_(), f_19796_.m_188505_());
        this.dimensions = type.dimensions();
        this.bb = dimensions.m_20384_(0.0D, 0.0D, 0.0D);
        this.f_19804_ = new SynchedEntityData(this);
        m_8097_();
    }

    // ---- identity ----

    public EntityType<?> m_6095_() { return type; }

    public Level m_9236_() { return level; }

    /** Stand-in API: moves the entity into another level (the caller adds it to that level's lists). */
    public void setLevel(Level level) { this.level = level; }

    public int m_19879_() { return id; }

    public UUID m_20148_() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public String stringUUID() { return uuid.toString(); }

    /** The name used in logs and on scoreboards: the uuid for plain entities. */
    public String m_6302_() { return stringUUID(); }

    public boolean m_8077_() { return customName != null; }

    @Nullable
    public Component m_7770_() { return customName; }

    public void m_6593_(@Nullable Component name) { this.customName = name; }

    /** Forge's per-entity data that survives saving (and, for players, death via PlayerEvent.Clone). */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    @Nullable
    public MinecraftServer m_20194_() { return level.getServer(); }

    public DamageSources m_269291_() { return level.m_269111_(); }

    public RandomSource m_217043_() { return f_19796_; }

    // ---- synched data and saving ----

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    /** Writes position, motion, rotation, flags, the uuid, Forge's data and then the subclass's fields. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.m_128365_("Pos", doubles(x, y, z));
        tag.m_128365_("Motion", doubles(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.valueOf(yRot));
        rotation.add(FloatTag.valueOf(xRot));
        tag.m_128365_("Rotation", rotation);
        tag.m_128350_("FallDistance", f_19789_);
        tag.putShort("Fire", (short) remainingFireTicks);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128405_("PortalCooldown", portalCooldown);
        tag.m_128362_("UUID", uuid);
        // The name is saved and read back as plain text; the game stores it as a JSON text
        // component.
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        if (silent) tag.m_128379_("Silent", true);
        if (noGravity) tag.m_128379_("NoGravity", true);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    /** Writes the entity with its type id, as a level saves it. */
    public boolean save(CompoundTag tag) {
        if (removalReason != null && removalReason.shouldDestroy()) return false;
        ResourceLocation key = net.minecraft.core.registries.BuiltInRegistries.f_256780_.m_7981_(type);
        if (key != null) tag.m_128359_("id", key.toString());
        saveWithoutId(tag);
        return true;
    }

    /** Reads back what saveWithoutId wrote. */
    public void load(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", Tag.TAG_DOUBLE);
        if (pos.size() == 3) m_6034_(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
        ListTag motion = tag.m_128437_("Motion", Tag.TAG_DOUBLE);
        if (motion.size() == 3) m_20334_(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2));
        ListTag rotation = tag.m_128437_("Rotation", Tag.TAG_FLOAT);
        if (rotation.size() == 2) {
            m_146922_(rotation.getFloat(0));
            m_146926_(rotation.getFloat(1));
        }
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        f_19859_ = yRot;
        f_19789_ = tag.m_128457_("FallDistance");
        remainingFireTicks = tag.getShort("Fire");
        onGround = tag.m_128471_("OnGround");
        invulnerable = tag.m_128471_("Invulnerable");
        portalCooldown = tag.m_128451_("PortalCooldown");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        customName = tag.m_128441_("CustomName") ? Component.m_237113_(tag.m_128461_("CustomName")) : null;
        silent = tag.m_128471_("Silent");
        noGravity = tag.m_128471_("NoGravity");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData").m_6426_();
        m_7378_(tag);
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(DoubleTag.valueOf(v));
        return list;
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    // ---- position and rotation ----

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }

    public int m_146903_() { return (int) Math.floor(x); }

    public int getBlockY() { return (int) Math.floor(y); }

    public int m_146907_() { return (int) Math.floor(z); }

    public ChunkPos m_146902_() { return new ChunkPos(m_146903_() >> 4, m_146907_() >> 4); }

    public float m_20192_() { return dimensions.height() * 0.85F; }

    public double m_20188_() { return y + m_20192_(); }

    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }

    public double m_20208_(double scale) { return x + m_20205_() * (2.0D * f_19796_.m_188500_() - 1.0D) * scale; }

    public double m_20187_() { return y + m_20206_() * f_19796_.m_188500_(); }

    public double m_20262_(double scale) { return z + m_20205_() * (2.0D * f_19796_.m_188500_() - 1.0D) * scale; }

    /** Sets the position; the bounding box follows. */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.bb = dimensions.m_20384_(x, y, z);
    }

    public void m_146884_(Vec3 pos) { m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, yRot, xRot); }

    /** Places the entity with a rotation, the old position following so it does not seem to move. */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        f_19859_ = yRot;
    }

    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }

    public float m_146908_() { return yRot; }

    public float m_146909_() { return xRot; }

    public void m_146922_(float yRot) {
        if (Float.isFinite(yRot)) this.yRot = yRot;
    }

    public void m_146926_(float xRot) {
        // Every pitch is clamped to -90..90 here; the game's setter only rejects non-finite values
        // and clamps in moveTo and turn.
        if (Float.isFinite(xRot)) this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot));
    }

    public float getYHeadRot() { return 0.0F; }

    public void setYHeadRot(float yHeadRot) {
    }

    public Vec3 m_20154_() { return m_20252_(1.0F); }

    /**
     * partialTick is ignored and the current rotation is used; the game interpolates between the
     * previous and current rotation.
     */
    public Vec3 m_20252_(float partialTick) { return Vec3.directionFromRotation(xRot, yRot); }

    // ---- size ----

    public AABB m_20191_() { return bb; }

    /**
     * The box is grown by 0.5 here; the game's base entity culls with its plain bounding box.
     */
    public AABB m_6921_() { return bb.m_82400_(0.5D); }

    public float m_20205_() { return dimensions.width(); }

    public float m_20206_() { return dimensions.height(); }

    public Pose m_20089_() { return Pose.STANDING; }

    public EntityDimensions m_6972_(Pose pose) { return type.dimensions(); }

    /** Recomputes the size from the pose (e.g. after becoming a baby). */
    public void refreshDimensions() {
        this.dimensions = m_6972_(m_20089_());
        this.bb = dimensions.m_20384_(x, y, z);
    }

    // ---- distances ----

    public double m_20280_(Entity other) { return m_20275_(other.x, other.y, other.z); }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec3 pos) { return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }

    public boolean m_6783_(double distanceSqr) {
        double size = bb.getSize() * 64.0D;
        if (Double.isNaN(size)) size = 1.0D;
        return distanceSqr < size * size;
    }

    // ---- motion ----

    public Vec3 m_20184_() { return deltaMovement; }

    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }

    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

    public void m_5997_(double x, double y, double z) {
        m_20256_(deltaMovement.m_82520_(x, y, z));
        f_19812_ = true;
    }

    public boolean m_20096_() { return onGround; }

    /**
     * Moves by the given amount, one axis at a time (y, x, z); an axis stops at the first solid block in the way
     * (blocks with a collision shape), unless the entity has no physics.
     */
    public void m_6478_(MoverType mover, Vec3 movement) {
        if (f_19794_) {
            m_6034_(x + movement.f_82479_, y + movement.f_82480_, z + movement.f_82481_);
            return;
        }
        AABB box = bb;
        // Unlike the game, y, x and z are always resolved in that order, with no step-up onto low
        // blocks and no collision with other entities or the world border; the game steps up by
        // the step height and resolves the larger horizontal component first.
        double dy = clip(box, movement.f_82480_, 1);
        box = box.m_82386_(0.0D, dy, 0.0D);
        double dx = clip(box, movement.f_82479_, 0);
        box = box.m_82386_(dx, 0.0D, 0.0D);
        double dz = clip(box, movement.f_82481_, 2);
        boolean blockedX = dx != movement.f_82479_;
        boolean blockedZ = dz != movement.f_82481_;
        f_19862_ = blockedX || blockedZ;
        verticalCollision = dy != movement.f_82480_;
        onGround = verticalCollision && movement.f_82480_ < 0.0D;
        m_6034_(x + dx, y + dy, z + dz);
        if (blockedX || blockedZ || verticalCollision) {
            m_20334_(blockedX ? 0.0D : deltaMovement.f_82479_, verticalCollision ? 0.0D : deltaMovement.f_82480_,
                    blockedZ ? 0.0D : deltaMovement.f_82481_);
        }
        if (onGround) {
            // The multiplier is always 1.0 here; in the game the block landed on sets it through
            // its fallOn (a hay bale lowers it).
            if (f_19789_ > 0.0F) m_142535_(f_19789_, 1.0F, m_269291_().fall());
            f_19789_ = 0.0F;
        } else if (dy < 0.0D) {
            f_19789_ -= (float) dy;
        }
    }

    /** How far the box can move along one axis (0 x, 1 y, 2 z) before touching a solid block. */
    private double clip(AABB box, double amount, int axis) {
        if (amount == 0.0D) return 0.0D;
        AABB swept = axis == 0 ? box.m_82369_(new Vec3(amount, 0, 0))
                : axis == 1 ? box.m_82369_(new Vec3(0, amount, 0)) : box.m_82369_(new Vec3(0, 0, amount));
        int minX = (int) Math.floor(swept.minX);
        int minY = (int) Math.floor(swept.minY);
        int minZ = (int) Math.floor(swept.minZ);
        int maxX = (int) Math.floor(swept.maxX - 1.0E-7D);
        int maxY = (int) Math.floor(swept.maxY - 1.0E-7D);
        int maxZ = (int) Math.floor(swept.maxZ - 1.0E-7D);
        double result = amount;
        for (int bx = minX; bx <= maxX; bx++) {
            for (int by = minY; by <= maxY; by++) {
                for (int bz = minZ; bz <= maxZ; bz++) {
                    BlockPos pos = new BlockPos(bx, by, bz);
                    for (AABB solid : solidBoxes(pos)) {
                        if (!overlapsOtherAxes(box, solid, axis)) continue;
                        double lo = axis == 0 ? solid.minX : axis == 1 ? solid.minY : solid.minZ;
                        double hi = axis == 0 ? solid.maxX : axis == 1 ? solid.maxY : solid.maxZ;
                        double boxLo = axis == 0 ? box.minX : axis == 1 ? box.minY : box.minZ;
                        double boxHi = axis == 0 ? box.maxX : axis == 1 ? box.maxY : box.maxZ;
                        if (result > 0.0D && boxHi <= lo + 1.0E-7D) {
                            result = Math.min(result, lo - boxHi);
                        } else if (result < 0.0D && boxLo >= hi - 1.0E-7D) {
                            result = Math.max(result, hi - boxLo);
                        }
                    }
                }
            }
        }
        return Math.abs(result) < 1.0E-7D ? 0.0D : result;
    }

    private static boolean overlapsOtherAxes(AABB a, AABB b, int axis) {
        boolean x = a.minX < b.maxX - 1.0E-7D && a.maxX > b.minX + 1.0E-7D;
        boolean y = a.minY < b.maxY - 1.0E-7D && a.maxY > b.minY + 1.0E-7D;
        boolean z = a.minZ < b.maxZ - 1.0E-7D && a.maxZ > b.minZ + 1.0E-7D;
        return axis == 0 ? y && z : axis == 1 ? x && z : x && y;
    }

    /** The collision boxes of the block at pos, in world coordinates (none for air and passable blocks). */
    private java.util.List<AABB> solidBoxes(BlockPos pos) {
        if (level.m_151570_(pos)) return java.util.List.of();
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) return java.util.List.of();
        java.util.List<AABB> boxes = new java.util.ArrayList<>();
        for (AABB box : state.m_60812_(level, pos).toAabbs()) boxes.add(box.move(pos));
        return boxes;
    }

    // ---- flags ----

    public boolean isNoGravity() { return noGravity; }

    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }

    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }

    public void m_20340_(boolean silent) { this.silent = silent; }

    public boolean m_20145_() { return invisible; }

    public void m_20225_(boolean invisible) { this.invisible = invisible; }

    public boolean m_6144_() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    public boolean m_5833_() { return false; }

    public boolean m_6087_() { return false; }

    public boolean m_6094_() { return false; }

    /**
     * There are no teams here, so nothing is ever allied; the game checks scoreboard teams.
     */
    public boolean m_7307_(Entity other) { return false; }

    // ---- fire ----

    public boolean m_5825_() { return type.fireImmune(); }

    public void m_20254_(int seconds) {
        // Fire protection is never applied; in the game a living entity's fire time is first
        // shortened by its fire-protection armour.
        int ticks = seconds * 20;
        if (remainingFireTicks < ticks) remainingFireTicks = ticks;
    }

    public void setRemainingFireTicks(int ticks) { this.remainingFireTicks = ticks; }

    public boolean m_6060_() { return !m_5825_() && remainingFireTicks > 0; }

    public boolean m_6051_() { return m_6060_(); }

    // ---- damage and interaction ----

    public boolean m_6673_(DamageSource source) { return removalReason != null || invulnerable && !source.m_276093_(net.minecraft.world.damagesource.DamageTypes.f_268724_); }

    /** Plain entities take no damage; living ones override. */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }

    /** Called when a lightning bolt strikes this entity. */
    public void m_8038_(net.minecraft.server.level.ServerLevel level, LightningBolt bolt) {
        // Burning time is always raised to at least 8 seconds here; the game only adds one tick to
        // the fire counter, and sets 8 seconds only when that makes the counter zero.
        m_20254_(8);
        m_6469_(m_269291_().lightningBolt(), 5.0F);
    }

    /**
     * Moves the entity to a place in a level (parts named in relative are added to the current values). Into another
     * level a copy is made there (joining that level) and this one is removed, as the game does.
     */
    public boolean m_264318_(net.minecraft.server.level.ServerLevel level, double x, double y, double z,
            java.util.Set<RelativeMovement> relative, float yRot, float xRot) {
        double tx = relative.contains(RelativeMovement.X) ? this.x + x : x;
        double ty = relative.contains(RelativeMovement.Y) ? this.y + y : y;
        double tz = relative.contains(RelativeMovement.Z) ? this.z + z : z;
        float ry = relative.contains(RelativeMovement.Y_ROT) ? this.yRot + yRot : yRot;
        float rx = relative.contains(RelativeMovement.X_ROT) ? this.xRot + xRot : xRot;
        if (level == this.level) {
            m_7678_(tx, ty, tz, ry, rx);
            return true;
        }
        Entity copy = type.m_20615_(level);
        if (copy == null) return false;
        copy.load(saveWithoutId(new CompoundTag()));
        copy.m_7678_(tx, ty, tz, ry, rx);
        m_142687_(RemovalReason.CHANGED_DIMENSION);
        level.m_7967_(copy);
        return true;
    }

    // ---- portals ----

    public int m_287157_() { return portalCooldown; }

    public void m_20091_() { portalCooldown = 300; }

    public void setPortalCooldown(int cooldown) { portalCooldown = cooldown; }

    public boolean m_6072_() { return !m_213877_(); }

    // ---- sounds and drops ----

    public SoundSource soundSource() { return SoundSource.NEUTRAL; }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        if (!silent) level.m_6263_(null, x, y, z, sound, soundSource(), volume, pitch);
    }

    @Nullable
    public ItemEntity m_19983_(ItemStack stack) { return spawnAtLocation(stack, 0.0F); }

    /** Drops the stack as an item entity at the feet (raised by offsetY); nothing for an empty stack. */
    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack, float offsetY) {
        // Forge's captured-drops list is not used here, so the item always joins the level at
        // once.
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, x, y + offsetY, z, stack);
        item.m_32060_();
        level.m_7967_(item);
        return item;
    }

    // ---- life cycle ----

    /** The base tick: old position/rotation, tickCount, fire and portal cooldown, then gravity and movement are subclass work. */
    public void m_8119_() {
        baseTick();
    }

    /** Stand-in API: the part of the tick every entity does. */
    public void baseTick() {
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        f_19859_ = yRot;
        f_19797_++;
        if (portalCooldown > 0) portalCooldown--;
        if (f_19802_ > 0) f_19802_--;
        // Only the burn countdown runs here; water and lava neither put out nor start fire, as
        // they do in the game.
        if (remainingFireTicks > 0) {
            if (m_5825_()) {
                remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            } else {
                if (remainingFireTicks % 20 == 0 && !level.f_46443_) m_6469_(m_269291_().onFire(), 1.0F);
                remainingFireTicks--;
            }
        }
        if (y < level.m_141937_() - 64) onBelowWorld();
    }

    /** Falling out of the world: living entities take void damage, others are removed. */
    protected void onBelowWorld() {
        m_146870_();
    }

    public boolean m_6084_() { return removalReason == null; }

    public boolean m_213877_() { return removalReason != null; }

    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    /**
     * Only the reason is recorded here; the game also takes off passengers and tells the level
     * that the entity has gone.
     */
    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + m_6302_() + ", " + String.format("%.2f, %.2f, %.2f", x, y, z) + "]";
    }

    public enum RemovalReason {
        KILLED(true),
        DISCARDED(true),
        CHANGED_DIMENSION(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) {
            this.destroy = destroy;
        }

        public boolean shouldDestroy() { return destroy; }
    }
}
