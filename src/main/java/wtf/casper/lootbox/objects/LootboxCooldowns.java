package wtf.casper.lootbox.objects;

import java.util.HashMap;
import java.util.UUID;

/**
 * This class is meant to hold the cooldowns of a player
 */
public class LootboxCooldowns {

    /* UUID is the identifier of the cooldowns */
    private final UUID uuid;

    /* This holds the cooldowns of the player (id, cooldown) */
    private final HashMap<String, Long> cooldowns;

    public LootboxCooldowns(UUID uuid) {
        this.cooldowns = new HashMap<>();
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    /**
     * Returns the live map rather than a copy, so callers read and change this player's cooldowns
     * directly.
     */
    public HashMap<String, Long> getCooldowns() {
        return cooldowns;
    }

}
