// Stand-in for the game's tool material: it puts a sword's attack damage and speed on the properties.
package net.minecraft.world.item;

public enum ToolMaterial {
    NETHERITE;

    public Item.Properties applySwordProperties(Item.Properties properties, float attackDamage, float attackSpeed) {
        properties.attackDamage = attackDamage;
        properties.attackSpeed = attackSpeed;
        return properties;
    }
}
