// Stand-in for the game's equipment slots that the mod uses.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND
}
