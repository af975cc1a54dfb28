package wtf.casper.lootbox.objects;

/**
 * This enum contains all the types of lootboxes that are currently supported
 */

public enum LootboxType {

    /**
     * This is the default lootbox type that is used when a player opens a lootbox
     */
    CHEST,

    /**
     * This is the lootbox type that cycles through the rewards and then gives the player the reward
     */
    SPINNING,

}
