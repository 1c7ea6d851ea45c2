// Stand-in for the game's item: it takes its id from its properties and refuses properties without one.
package net.minecraft.world.item;

import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

public class Item {
    private final ResourceKey<Item> id;

    public Item(Properties properties) {
        this.id = Objects.requireNonNull(properties.id, "Item id not set");
    }

    /** item.namespace.path, the key of the item's name in a language file. */
    public String getDescriptionId() {
        return "item." + id.location().namespace() + "." + id.location().path();
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
    }

    public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot) {
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
        };
    }

    public static class Properties {
        ResourceKey<Item> id;
        int durability;
        float attackDamage;
        float attackSpeed;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties durability(int durability) {
            // Durability is only stored here; the game's properties also set the max damage and
            // limit the stack to one.
            this.durability = durability;
            return this;
        }
    }
}
