/*
 * Lists three rarity unlock modes; the enum has no fields or logic.
 */
package talvevio.weapon_rarity.config;

public enum RarityUnlockMode {
    COMPACT,
    MAGIC_FIND,
    FREE
}
