package caldebex.module.iovation.private_;

@Deprecated
public final class LegacyCodeMapper {

    /**
     * Maps a format type and bit count to an encoding code.
     *
     * @return the mapped code; 0 for unsupported input
     */
    public static int mapCode(int box, int cb) {
        // Types 1 and 0xFFFE share the key-code table; type 3 maps only 32 bits, to 4.
        if (box == 1 || box == 0xFFFE) {
            return KeyCodeTable.mapKeyCode(cb);
        }
        if (box == 3) {
            return cb == 32 ? 4 : 0;
        }
        return 0;
    }
}
