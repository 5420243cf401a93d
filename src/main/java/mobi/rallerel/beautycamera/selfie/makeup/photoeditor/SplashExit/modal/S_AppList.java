package mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.modal;

/** One promoted app: its name, the address of its icon and the link that opens it. */
public class S_AppList {
    private final String appName;
    private final String appIcon;
    private final String appLink;

    /**
     * The parser passes optString values, so a missing field arrives as "".
     */
    public S_AppList(String appName, String appIcon, String appLink) {
        this.appName = appName;
        this.appIcon = appIcon;
        this.appLink = appLink;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppLink() {
        return appLink;
    }
}
