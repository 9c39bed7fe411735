// Stand-in for Minecraft's item stack.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public boolean isEmpty() {
        return item == Items.AIR || count <= 0;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    @Override
    public String toString() {
        // This stub prints the item before its count; the game's ItemStack prints the count first,
        // then the item.
        return getItem() + " x" + getCount();
    }
}
