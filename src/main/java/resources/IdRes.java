/*
 * Holds public static int values named for game images (ships, aliens, bosses, missiles, icons and
 * flags) that other code reads through the class name.
 */
package resources;

public abstract class IdRes {
    /**
     * Each field ending in Sheet except explosionSheet has a plain partner whose value is exactly
     * one lower, for example firstBoss 2131230908 and firstBossSheet 2131230909.
     */
    public static int fourthAlien = 2131230935;
    public static int fourthAlienSheet = 2131230936;
    public static int flagBg = 2131230939;
    public static int flagRu = 2131230940;
    public static int lifeIcon = 2131230945;
    public static int playerShip = 2131230956;
    public static int playerMissile = 2131230957;
    /**
     * explosionSheet has no plain partner field, unlike the other Sheet fields here.
     */
    public static int explosionSheet = 2131230890;
    public static int pauseIcon = 2131230896;
    public static int playIcon = 2131230897;
    public static int musicOffIcon = 2131230898;
    public static int musicOnIcon = 2131230899;
    public static int soundOffIcon = 2131230901;
    public static int soundOnIcon = 2131230902;
    public static int firstBoss = 2131230908;
    public static int firstBossSheet = 2131230909;
    public static int secondBoss = 2131230910;
    public static int secondBossSheet = 2131230911;
    public static int thirdBoss = 2131230912;
    public static int thirdBossSheet = 2131230913;
    public static int firstBossMissile = 2131230914;
    public static int secondBossMissile = 2131230915;
    public static int thirdBossMissile = 2131230916;
    public static int secondAlienMissile = 2131230925;
    public static int firstAlienMissile = 2131230926;
    public static int thirdAlienMissile = 2131230927;
    public static int fourthAlienMissile = 2131230928;
    public static int secondAlien = 2131230929;
    public static int secondAlienSheet = 2131230930;
    public static int firstAlien = 2131230931;
    public static int firstAlienSheet = 2131230932;
    public static int thirdAlien = 2131230933;
    public static int thirdAlienSheet = 2131230934;
}
