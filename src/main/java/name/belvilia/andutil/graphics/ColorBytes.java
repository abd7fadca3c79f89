package name.belvilia.andutil.graphics;

/**
 * Colour components for GL's unsigned byte colours. Java bytes are signed, so a component of
 * 0 to 255 is kept in a byte by its low 8 bits: 255 is stored as -1.
 */
public class ColorBytes {

    public static final byte COMPONENT_MAX = intToPseudoUnsignedByte(255);

    /**
     * RGBA black at 80% opacity.
     */
    public static final byte[] BLACK_80P_OPACITY = { 0, 0, 0, percentToPseudoUnsignedByte(80) };

    /**
     * RGBA shades of water, from deep blue to white foam, to cycle through.
     */
    public static final byte[][] WATER_COLORS = {
        { intToPseudoUnsignedByte(32), intToPseudoUnsignedByte(96), intToPseudoUnsignedByte(224), COMPONENT_MAX },
        { intToPseudoUnsignedByte(64), intToPseudoUnsignedByte(144), intToPseudoUnsignedByte(240), COMPONENT_MAX },
        { intToPseudoUnsignedByte(128), intToPseudoUnsignedByte(192), COMPONENT_MAX, COMPONENT_MAX },
        { intToPseudoUnsignedByte(200), intToPseudoUnsignedByte(232), COMPONENT_MAX, COMPONENT_MAX },
        { COMPONENT_MAX, COMPONENT_MAX, COMPONENT_MAX, intToPseudoUnsignedByte(192) },
    };

    /**
     * 0 to 100 percent of 255, rounded down: 50 gives 127.
     */
    public static byte percentToPseudoUnsignedByte(int percent) {
        return intToPseudoUnsignedByte(percent * 255 / 100);
    }

    /**
     * Keeps the low 8 bits, so 0 to 255 map to themselves as unsigned bytes.
     */
    public static byte intToPseudoUnsignedByte(int value) {
        return (byte) value;
    }

}
