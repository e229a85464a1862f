/**
 * Presence of this class unlocks the full game.
 */
public class key {
	public static final int code=1278345;
}
