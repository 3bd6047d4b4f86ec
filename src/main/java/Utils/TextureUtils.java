package Utils;

public class TextureUtils {

	// A placeholder: the egg head's skin is not part of the project, so this value names no skin yet.
	private static final String TEXTURE = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6IiJ9fX0=";

	/**
	 * Every caller gets this one constant; no texture differs per player.
	 */
	public static String getTexture() {
		return TEXTURE;
	}

}
