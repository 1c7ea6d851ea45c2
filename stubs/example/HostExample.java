// The example: one short program that does the host's part, as Forge and the game would, and prints what each step changed.
package example;

import com.vellenor.ror.ModItems;
import com.vellenor.ror.RelicsOfRuin;
import com.vellenor.ror.item.AquaBoundItem;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.hurtingprojectile.WitherSkull;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

public final class HostExample {

    /** Forge's part: constructs the mod with a loading context and registers its event bus subscriber classes. */
    public static BusGroup constructMod() {
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
        new RelicsOfRuin(context);
        subscribe(AquaBoundItem.AquaBoundFallHandler.class);
        return context.getModBusGroup();
    }

    /** Each static @SubscribeEvent method listens on the BUS of the event it takes. */
    @SuppressWarnings("unchecked")
    private static void subscribe(Class<?> subscriber) {
        for (Method method : subscriber.getMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class)) continue;
            try {
                EventBus<Object> bus = (EventBus<Object>) method.getParameterTypes()[0].getField("BUS").get(null);
                bus.addListener(event -> {
                    try {
                        method.invoke(null, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                });
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The game's part: a level whose server loads the datapacks on the class path, with grass at y 63 round the origin. */
    public static ServerLevel newLevel() {
        ServerLevel level = new ServerLevel(new MinecraftServer(HostExample.class.getClassLoader()));
        for (int x = -12; x <= 12; x++) {
            for (int z = -12; z <= 12; z++) {
                level.setBlock(new BlockPos(x, 63, z), Blocks.GRASS_BLOCK.defaultBlockState(), 3);
            }
        }
        // The real client's level field holds a client-side level; this stub puts the server level
        // there, so client code reads the same world.
        Minecraft.getInstance().level = level;
        return level;
    }

    /** Puts the entity on the ground at x, z. */
    public static <T extends Entity> T spawn(ServerLevel level, T entity, double x, double z) {
        entity.setPos(x, 64, z);
        level.addFreshEntity(entity);
        return entity;
    }

    /** A player logs in at the centre of the level, holding the item in the main hand; the client shows this player. */
    public static ServerPlayer logIn(ServerLevel level, Item item) {
        ServerPlayer player = spawn(level, new ServerPlayer(level), 0.5, 0.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        // Likewise the real client's player is a client-side player, not the ServerPlayer set
        // here.
        Minecraft.getInstance().player = player;
        PlayerEvent.PlayerLoggedInEvent.BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** One game tick: the time moves on, then each held item gets its inventory tick. */
    public static void tick(ServerLevel level, Player player) {
        // The real game's tick runs entities, blocks and every inventory slot; this stub only
        // advances the time and calls inventoryTick on the two hand stacks, so items elsewhere in
        // the inventory are never ticked.
        level.setGameTime(level.getGameTime() + 1);
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            if (!stack.isEmpty()) {
                stack.getItem().inventoryTick(stack, level, player,
                        hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
            }
        }
    }

    public static void main(String[] args) {
        BusGroup modBus = constructMod();
        System.out.println("Before registration, Echo Blade present: " + ModItems.ECHO_BLADE.isPresent());
        modBus.runRegistration();
        System.out.println("Registered: " + ForgeRegistries.ITEMS.keySet());

        BuildCreativeModeTabContentsEvent combat = new BuildCreativeModeTabContentsEvent(CreativeModeTabs.COMBAT);
        BuildCreativeModeTabContentsEvent.BUS.post(combat);
        System.out.println("Combat tab: " + combat.getEntries().stream().map(ForgeRegistries.ITEMS::getKey).toList());

        for (Item weapon : List.of(ModItems.ECHO_BLADE.get(), ModItems.RIB_REAVER.get(),
                ModItems.VOID_SLAYER.get(), ModItems.AQUA_BOUND.get())) {
            round(weapon);
        }
    }

    private static void round(Item weapon) {
        ServerLevel level = newLevel();
        ServerPlayer player = logIn(level, weapon);
        Zombie near = spawn(level, new Zombie(level), 0.5, 2.5);
        Zombie far = spawn(level, new Zombie(level), 0.5, 11.5);
        System.out.println("\n== " + ForgeRegistries.ITEMS.getKey(weapon) + " in the main hand; recipes awarded at login: "
                + player.awardedRecipes.stream().map(key -> key.location().toString()).toList());
        System.out.println("mobs at 2 and 11 blocks: " + describe(near));

        report("right click", weapon.use(level, player, InteractionHand.MAIN_HAND), level, player, near, far);
        player.setShiftKeyDown(true);
        report("crouching right click", weapon.use(level, player, InteractionHand.MAIN_HAND), level, player, near, far);
        for (int i = 0; i < 5; i++) tick(level, player);
        report("5 ticks, crouching", null, level, player, near, far);
        player.setShiftKeyDown(false);
        for (int i = 0; i < 400; i++) tick(level, player);
        report("400 ticks more, standing", null, level, player, near, far);

        weapon.hurtEnemy(player.getMainHandItem(), near, player);
        System.out.println("- a hit on the near mob: " + describe(near));
        LivingFallEvent fall = new LivingFallEvent(player, 1.0f);
        LivingFallEvent.BUS.post(fall);
        System.out.println("- a fall: damage multiplier " + fall.getDamageMultiplier());
        System.out.println("- tooltip:");
        weapon.appendHoverText(player.getMainHandItem(), Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT,
                line -> System.out.println("    " + line.getString()), TooltipFlag.NORMAL);
    }

    private static void report(String step, InteractionResult result, ServerLevel level, Player player,
                               LivingEntity near, LivingEntity far) {
        System.out.println("- " + step + (result == null ? "" : " -> " + result));
        System.out.println("    player: " + describe(player) + (player.messages.isEmpty() ? ""
                : ", message " + player.messages.get(player.messages.size() - 1).getString()));
        System.out.println("    near mob: " + describe(near) + "\n    far mob: " + describe(far));
        List<WitherSkull> skulls = level.getEntitiesOfClass(WitherSkull.class, new AABB(-99, 0, -99, 99, 999, 99));
        System.out.println("    wither skulls: " + skulls.size() + " (charged: " + skulls.stream().filter(WitherSkull::isDangerous).count() + ")"
                + ", block under the player: " + BuiltInRegistries.BLOCK.getKey(level.getBlockState(new BlockPos(0, 63, 0)).getBlock())
                + ", sounds: " + level.sounds.stream().map(SoundEvent::name).distinct().toList() + ", particles sent: " + level.particles.size());
        level.sounds.clear();
        level.particles.clear();
    }

    private static String describe(LivingEntity entity) {
        return String.format("health %.1f, effects %s, velocity %s, fire %d", entity.getHealth(),
                entity.getActiveEffects(), entity.getDeltaMovement(), entity.getRemainingFireTicks());
    }
}
