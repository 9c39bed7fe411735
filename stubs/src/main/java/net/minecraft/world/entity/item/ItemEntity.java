// Stand-in for Minecraft's dropped item entity.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class ItemEntity extends Entity {
    private final ItemStack stack;

    public ItemEntity(Level level, Vec3 position, ItemStack stack) {
        super(level, position, 0.25D, 0.25D);
        this.stack = stack;
        this.blocksBuilding = false;
    }

    public ItemStack getItem() {
        return stack;
    }

    @Override
    public String toString() {
        return "item " + stack + " at " + position;
    }
}
