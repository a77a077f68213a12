package laughing.laughsounds.evillaugh.util;

/**
 * One entry of the more-apps reply: which button, its caption and the link it opens.
 */
public class MoreAppEntry {
	public String buttonType;
	public String caption;
	public String link;
}
