/*
 * Maps names stored in the database to relative paths under sounds/, images/normal/ and
 * images/pressed/.
 */
package laughing.laughsounds.evillaugh.b;

public class SoundPaths {

    public static String soundFilePath(String soundPath) {
        return "sounds/" + soundPath;
    }

    public static boolean isWav(String soundPath) {
        // Compares the last four characters, so "boo.WAV" is true; a path under four characters
        // throws StringIndexOutOfBoundsException.
        return soundPath.substring(soundPath.length() - 4, soundPath.length()).equalsIgnoreCase(".wav");
    }

    public static String normalButtonImagePath(String buttonPath) {
        return "images/normal/" + buttonPath;
    }

    public static String pressedButtonImagePath(String buttonPath) {
        return "images/pressed/" + buttonPath;
    }
}
