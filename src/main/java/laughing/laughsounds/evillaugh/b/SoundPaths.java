package laughing.laughsounds.evillaugh.b;

public class SoundPaths {

    /**
     * A stored path gets its folder prefixed. For example, "a.png" becomes "images/normal/a.png"
     * and "images/pressed/a.png".
     */
    public static String soundFilePath(String soundPath) {
        return "sounds/" + soundPath;
    }

    public static String normalButtonImagePath(String buttonPath) {
        return "images/normal/" + buttonPath;
    }

    public static String pressedButtonImagePath(String buttonPath) {
        return "images/pressed/" + buttonPath;
    }
}
