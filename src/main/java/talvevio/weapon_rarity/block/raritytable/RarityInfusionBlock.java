/*
 * Opens the infusion menu when the block is used on the server, and produces two kinds of ambient
 * particles. On the server, m_142354_ hands out SERVER_TICKER, which sends one dust particle near
 * the block's middle on every fifth game tick, but only when a player is within 12 blocks and a
 * 40% roll passes. m_214162_ runs its body only when f_46443_ is set: it makes a rising particle
 * that circles the block on most calls and a rare upward sparkle above the top face.
 */
package talvevio.weapon_rarity.block.raritytable;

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
import net.minecraft.world.entity.player.Player;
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

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class RarityInfusionBlock extends Block implements EntityBlock {
    // 定数
    private static final int PARTICLE_INTERVAL = 5; // パーティクルを生成する間隔（Tick）
    /**
     * Measured from the block centre; with no player inside this distance the ticker returns
     * before drawing any random numbers.
     */
    private static final double PLAYER_CHECK_RADIUS = 12.0; // プレイヤーの存在を確認する半径
    /**
     * Rolled after the interval and player checks pass, so the expected rate is 0.4 particles per
     * 5 ticks, or 0.08 per tick.
     */
    private static final float PARTICLE_CHANCE = 0.4f; // パーティクルを生成する確率
    /**
     * Built once and shared by every particle the ticker sends.
     */
    private static final DustParticleOptions CACHED_DUST = new DustParticleOptions(
            new Vector3f(0.0f, 1.0f, 1.0f), 0.7f);

    public RarityInfusionBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public boolean m_7923_(BlockState state) {
        return true;
    }

    public boolean m_180643_(BlockState state, BlockGetter level, BlockPos pos) {
        return false;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                 Player player, InteractionHand hand, BlockHitResult hit) {
        // The screen is opened only from the server copy of the world. The menu factory ignores
        // its player argument p and builds RarityInfusionMenu from the window id and inventory,
        // and the buffer writer adds the block position to the data sent with the open request.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(serverPlayer,
                    new SimpleMenuProvider(
                            (id, inv, p) -> new RarityInfusionMenu(id, inv),
                            Component.m_237115_("container.weaponrarity.Infusion_table")
                                    .m_130938_(style -> style.m_178520_(0xFFD700))
                    ),
                    buf -> buf.m_130064_(pos)
            );
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new RarityInfusionBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level,
                                                                  BlockState state, BlockEntityType<T> type) {
        // Only the server gets a ticker; the client copy gets null, so no per-tick work runs
        // there.
        return level.f_46443_ ? null : SERVER_TICKER;
    }

    private static final BlockEntityTicker SERVER_TICKER = (level, pos, state, blockEntity) -> {
        if (!(blockEntity instanceof RarityInfusionBlockEntity)) return;
        // The player search and particle sending below both need the ServerLevel.
        if (!(level instanceof ServerLevel serverLevel)) return;

        long gameTime = level.m_46467_();

        // サーバー側の最適化（パーティクルの間隔を変更）
        if (gameTime % PARTICLE_INTERVAL != 0) return;

        // プレイヤーが近くにいないと何もしない
        double centerX = pos.m_123341_() + 0.5;
        double centerY = pos.m_123342_() + 0.5;
        double centerZ = pos.m_123343_() + 0.5;
        if (!serverLevel.m_45914_(centerX, centerY, centerZ, PLAYER_CHECK_RADIUS)) {
            return;
        }

        RandomSource random = serverLevel.m_213780_();
        if (random.m_188501_() > PARTICLE_CHANCE) return;

        // サーバー側追加パーティクル
        double x = pos.m_123341_() + 0.5;
        double y = pos.m_123342_() + 0.6;
        double z = pos.m_123343_() + 0.5;

        // シンプルな軌道計算（パフォーマンス向上のため）
        double radius = 0.25 + random.m_188500_() * 0.1;
        double angle = random.m_188500_() * Math.PI * 2;

        double particleX = x + Math.cos(angle) * radius;
        double particleZ = z + Math.sin(angle) * radius;
        double particleY = y + random.m_188500_() * 0.05;

        // ランダムウォーク（少しだけランダム要素を追加）
        particleX += (random.m_188500_() - 0.5) * 0.05;
        particleZ += (random.m_188500_() - 0.5) * 0.05;

        // サーバー側でパーティクル生成
        serverLevel.m_8767_(
                CACHED_DUST,
                particleX, particleY, particleZ,
                1,  // 1個のみ生成（負荷軽減）
                0.0, 0.0, 0.0,
                0.0
        );
    };

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (!level.f_46443_) return;

        double blockCenterX = pos.m_123341_() + 0.5;
        double blockCenterY = pos.m_123342_() + 1.05; // ブロックの上面からパーティクルを出す
        double blockCenterZ = pos.m_123343_() + 0.5;

        long time = level.m_46467_();
        // Steps through 0 to 35.9 radians over 360 ticks, so the ring position drifts with game
        // time. For example, time 725 gives 725 % 360 = 5 and a base angle of 0.5.
        double baseAngle = (time % 360) * 0.1;

        // 70%の確率で発生する回転パーティクル
        if (random.m_188501_() < 0.7f) {
            double radius = 0.2 + random.m_188500_() * 0.1;
            double angle = baseAngle + random.m_188500_() * 0.5;
            double px = blockCenterX + Math.cos(angle) * radius;
            double pz = blockCenterZ + Math.sin(angle) * radius;
            // The time term lifts particles up to 0.19 above the base height in a 20-tick
            // saw-tooth; for example, time 733 gives 13 × 0.01 = 0.13.
            double py = blockCenterY + (time % 20) * 0.01 + random.m_188500_() * 0.03;

            // 上昇しつつ円周方向に動くパーティクル軌道
            double upSpeed = 0.02 + random.m_188500_() * 0.02;
            double sideSpeed = 0.012;

            // The direction (−sin, cos) is perpendicular to the radius direction (cos, sin), so
            // the particle moves along the ring as it rises.
            double vx = -Math.sin(angle) * sideSpeed;
            double vy = upSpeed;
            double vz = Math.cos(angle) * sideSpeed;

            level.m_7106_(
                    ParticleTypes.f_123745_,
                    px, py, pz,
                    vx, vy, vz
            );
        }

        // 星のような輝きを表現する追加パーティクル
        if (random.m_188501_() < 0.05f) {
            // The sparkle lands within ±0.4 of the centre in x and z and 0.1 to 0.2 above the base
            // height, and moves straight up only.
            double sx = blockCenterX + (random.m_188500_() - 0.5) * 0.8;
            double sz = blockCenterZ + (random.m_188500_() - 0.5) * 0.8;
            double sy = blockCenterY + 0.1 + random.m_188500_() * 0.1;

            level.m_7106_(
                    ParticleTypes.f_123809_,
                    sx, sy, sz,
                    0.0, 0.04 + random.m_188500_() * 0.03, 0.0
            );
        }
    }
}
