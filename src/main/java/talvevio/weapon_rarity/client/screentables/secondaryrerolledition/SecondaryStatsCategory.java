package talvevio.weapon_rarity.client.screentables.secondaryrerolledition;

/**
 * The categories of secondary_stats.json. Each key is the field name in
 * SecondaryStatsConfig.SecondaryStatsFile.
 */
public enum SecondaryStatsCategory {
    WEAPON("weapon"),
    HELMET("helmet"),
    CHESTPLATE("chestplate"),
    LEGGINGS("leggings"),
    BOOTS("boots"),
    SHIELD("shield"),
    ALL("all");

    private final String jsonKey;

    SecondaryStatsCategory(String jsonKey) {
        this.jsonKey = jsonKey;
    }

    public String getJsonKey() {
        return jsonKey;
    }
}
