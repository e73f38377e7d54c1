/*
 * Gates use of the block on the player's Magic Find attribute against a tier requirement from
 * subclasses. When the check passes, it opens a subclass-built menu bound to the block entity at
 * that position; when it fails, it sends a message with the required value. The constructor
 * unpacks the title color into an RGB dust particle. A ticker runs the block entity's serverTick
 * and occasionally spawns that dust in a ring around the block. A separate method, active only
 * when f_46443_ is set, spawns spiralling and scattered particles above the block.
 */
package talvevio.weapon_rarity.block.reforgingtable;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * Shared base block for reforging tables.
 *
 * Subclasses only need to specify:
 * - How to create the menu
 * - The tier-specific required Magic Find value
 * - The UI title key and color (passed to the constructor)
 */
public abstract class AbstractReforgingBlock extends Block implements EntityBlock {

    /**
     * Dust is considered only on game times that are multiples of this, e.g. times 100 and 105 but
     * not 101 to 104.
     */
    private static final int PARTICLE_INTERVAL = 5;
    private static final double PLAYER_CHECK_RADIUS = 12.0D;
    /**
     * Applied after the interval and player checks, so at most one dust particle spawns per 5
     * ticks, with a 40% chance on each eligible tick.
     */
    private static final float PARTICLE_CHANCE = 0.40F;

    /**
     * Built once in the constructor from titleColor and reused on every particle tick.
     */
    private final DustParticleOptions dust;
    private final int titleColor;
    private final String titleKey;

    protected AbstractReforgingBlock(BlockBehaviour.Properties properties, String titleKey, int titleColor) {
        super(properties);
        this.titleKey = titleKey;
        this.titleColor = titleColor;

        // Unpacks 0xRRGGBB into 0–1 floats, e.g. 0xFF8000 gives r=1.0, g=128/255≈0.502, b=0. The &
        // 0xFF masks drop any bits above the low 24, and 0.7F is passed as the dust scale.
        float r = ((titleColor >> 16) & 0xFF) / 255.0F;
        float g = ((titleColor >> 8) & 0xFF) / 255.0F;
        float b = (titleColor & 0xFF) / 255.0F;
        this.dust = new DustParticleOptions(new Vector3f(r, g, b), 0.7F);
    }

    /**
     * Creates the menu instance for this tier.
     */
    protected abstract AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, RarityReforgingBlockEntity blockEntity);

    /**
     * Required Magic Find for this tier. Negative values are treated as 0.
     */
    protected abstract double getRequiredMagicFind(BlockState state);

    /**
     * Clamps the subclass value so callers never see a negative, e.g. -3 becomes 0, which
     * canPlayerUseBlock treats as no requirement.
     */
    public final double getMagicFindRequirement(BlockState state) {
        return Math.max(0.0D, getRequiredMagicFind(state));
    }

    /**
     * Shared gating check for interacting with this block.
     */
    protected boolean canPlayerUseBlock(Player player, BlockState state) {
        double required = getMagicFindRequirement(state);
        // A zero or negative requirement admits everyone without reading the attribute.
        if (required <= 0.0D) return true;

        var inst = player.m_21051_(AttributeInit.MAGIC_FIND.get());
        // A player with no attribute instance counts as 0, so any positive requirement blocks
        // them. The comparison is inclusive, so 10 against 10 passes.
        double current = inst != null ? inst.m_22135_() : 0.0D;
        return current >= required;
    }

    protected void sendRequirementMessage(Player player, BlockState state) {
        double required = getMagicFindRequirement(state);
        // The clamped requirement is the argument of the translation key, so a negative tier value
        // is shown as 0.
        player.m_5661_(
                Component.m_237110_("message.weaponrarity.magic_find_requirement", required),
                true
        );
    }

    @Override
    public boolean m_7923_(BlockState state) {
        return true;
    }

    @Override
    public boolean m_180643_(BlockState state, BlockGetter level, BlockPos pos) {
        return false;
    }

    @NotNull
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // When f_46443_ is set, this returns at once, so the gate, the message and the menu run
        // only on the other path.
        if (level.f_46443_) {
            return InteractionResult.m_19078_(true);
        }

        if (!canPlayerUseBlock(player, state)) {
            sendRequirementMessage(player, state);
            // A failed check returns CONSUME, the same result as a successful open.
            return InteractionResult.CONSUME;
        }

        if (player instanceof ServerPlayer serverPlayer) {
            BlockEntity te = level.m_7702_(pos);
            // If the block entity is missing or of another type, nothing opens.
            if (!(te instanceof RarityReforgingBlockEntity be)) {
                return InteractionResult.CONSUME;
            }

            // The factory lambda captures be, so every menu opened here is bound to this block
            // entity, and pos is handed to the extra-data writer.
            NetworkHooks.openScreen(
                    serverPlayer,
                    new SimpleMenuProvider(
                            (id, inv, p) -> createMenu(id, inv, be),
                            Component.m_237115_(titleKey).m_130938_(style -> style.m_178520_(titleColor))
                    ),
                    extra -> extra.m_130064_(pos)
            );
        }

        return InteractionResult.CONSUME;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new RarityReforgingBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is returned when f_46443_ is set, so both serverTick and the dust run only on
        // the other side.
        if (level.f_46443_) return null;

        return (lvl, pos, st, te) -> {
            if (!(te instanceof RarityReforgingBlockEntity be)) return;
            if (!(lvl instanceof ServerLevel sl)) return;

            // serverTick runs on every tick, before the interval, player and chance filters, so
            // those filters throttle only the particles.
            be.serverTick();

            long time = lvl.m_46467_();
            if ((time % PARTICLE_INTERVAL) != 0) return;

            double playerCheckX = pos.m_123341_() + 0.5D;
            double playerCheckY = pos.m_123342_() + 0.5D;
            double playerCheckZ = pos.m_123343_() + 0.5D;
            // This checks around the block center with PLAYER_CHECK_RADIUS. If the check returns
            // false, no dust is spawned this tick.
            if (!sl.m_45914_(playerCheckX, playerCheckY, playerCheckZ, PLAYER_CHECK_RADIUS)) return;

            var rand = sl.m_213780_();
            if (rand.m_188501_() > PARTICLE_CHANCE) return;

            double cx = pos.m_123341_() + 0.5D;
            double cy = pos.m_123342_() + 0.60D;
            double cz = pos.m_123343_() + 0.5D;

            // Ring radius is 0.25 to 0.35. The jitter below adds up to ±0.025 on x and z.
            double radius = 0.25D + rand.m_188500_() * 0.10D;
            // Example: radius 0.3 and ang π/2 place the particle at (cx, cz + 0.3) before jitter,
            // with y between 0.60 and 0.65 above the block's base.
            double ang = rand.m_188500_() * Math.PI * 2.0D;

            double x = cx + Math.cos(ang) * radius;
            double z = cz + Math.sin(ang) * radius;
            double y = cy + rand.m_188500_() * 0.05D;

            x += (rand.m_188500_() - 0.5D) * 0.05D;
            z += (rand.m_188500_() - 0.5D) * 0.05D;

            // A count of 1 with zero offsets and zero speed places exactly one particle at the
            // computed point.
            sl.m_8767_(dust, x, y, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        };
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // This is the opposite gate to the ticker, so the code below runs only when f_46443_ is
        // set.
        if (!level.f_46443_) return;

        double cx = pos.m_123341_() + 0.5D;
        double cy = pos.m_123342_() + 1.05D;
        double cz = pos.m_123343_() + 0.5D;

        long time = level.m_46467_();

        // The angle advances 0.1 rad per game tick and wraps every 360 ticks, back from 35.9 rad
        // to 0.
        double angle = (time % 360) * 0.10D;

        // On a 70% roll, the particle sits on a radius of 0.20 to 0.30 with up to 0.5 rad of
        // random lead. Its height climbs 0.01 per tick over a 20-tick cycle, e.g. time 25 adds
        // 0.05.
        if (random.m_188501_() < 0.70F) {
            double radius = 0.20D + random.m_188500_() * 0.10D;
            double localAngle = angle + random.m_188500_() * 0.5D;
            double x = cx + Math.cos(localAngle) * radius;
            double z = cz + Math.sin(localAngle) * radius;
            double y = cy + (time % 20) * 0.01D + random.m_188500_() * 0.03D;

            double vy = 0.020D + random.m_188500_() * 0.020D;
            // (vx, vz) is tangent to the circle at localAngle with speed 0.012, and vy of 0.02 to
            // 0.04 adds lift, giving an upward swirl.
            double vx = -Math.sin(localAngle) * 0.012D;
            double vz = Math.cos(localAngle) * 0.012D;

            level.m_7106_(ParticleTypes.f_123745_, x, y, z, vx, vy, vz);
        }

        // On a 5% roll, a second particle appears within ±0.4 of the center and 0.10 to 0.20 above
        // cy, rising at 0.04 to 0.07.
        if (random.m_188501_() < 0.05F) {
            double scatterX = cx + (random.m_188500_() - 0.5D) * 0.80D;
            double scatterZ = cz + (random.m_188500_() - 0.5D) * 0.80D;
            double scatterY = cy + 0.10D + random.m_188500_() * 0.10D;

            level.m_7106_(ParticleTypes.f_123809_, scatterX, scatterY, scatterZ, 0.0D, 0.04D + random.m_188500_() * 0.03D, 0.0D);
        }
    }
}
