package jaltetor.recipe.util;

/**
 * Static state the screens share.
 */
public class AppSettings {

    /**
     * The API address every request posts to. Tests and the start command point it at the
     * stand-in server.
     */
    public static String apiUrl = "https://www.recipeserver.example/Recipes/api.php";

    /**
     * The recipe id of the last opened notification.
     */
    public static String recipeId;

    /**
     * The "success" value of the last user request: 0 is a failure.
     */
    public static int successCode;

    public static String interstitialEnabled = "true";

    /**
     * Every interstitialClickInterval-th category or sub-category tap goes through an interstitial.
     */
    public static String interstitialClickInterval = "3";

    /**
     * Taps counted towards the next interstitial, shared by every screen.
     */
    public static int interstitialClickCount = 0;

    public static String interstitialAdUnitId = "ca-app-pub-3940256099942544/1033173712";

    public static String bannerAdUnitId = "ca-app-pub-3940256099942544/6300978111";
}
