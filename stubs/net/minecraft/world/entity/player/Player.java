// Stand-in for the game's player: a living entity that keeps the messages shown to it.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public final List<Component> messages = new ArrayList<>();

    protected Player(Level level) {
        super(level);
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(message);
    }
}
